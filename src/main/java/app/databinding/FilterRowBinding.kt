package app.databinding

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import app.filters2.FilterGroup2
import app.filters2.FilterItem
import app.ui.gesture.BR
import filters.FiltersViewModel
import net.wellavik.data.network.models.vendors.ProvidersVendor
import net.wellavik.launcher.R

/**
 * The bindings of the expanded filters' rows (res/layout/group_filter_*.xml, item_filter_*.xml)
 * and of the vendor search's rows (vendor_item.xml), written by hand as the data-binding compiler
 * would generate them: each shows its item's title (a check box row its box too); a tap on a
 * check box row ticks its item, on a URL row hands its URL back, on a vendor opens its page.
 */
class FilterRowBinding(bindingComponent: DataBindingComponent?, root: View, layoutId: Int) :
    ViewDataBinding(bindingComponent, root, 0) {

    private val titleText: TextView? = root.findViewById(R.id.titleText)
    private val checkBox: CheckBox? = root.findViewById(R.id.checkBox)
    private var item: Any? = null
    private var viewModel: FiltersViewModel? = null
    private var dirty = true

    init {
        setRootTag(root)
        when (layoutId) {
            R.layout.item_filter_check_box -> root.setOnClickListener {
                (item as? FilterItem)?.let { viewModel?.onItemChecked(it, checkBox!!, titleText!!) }
            }
            R.layout.item_filter_url -> root.setOnClickListener { (item as? FilterItem)?.let { viewModel?.onUrlSelected(it) } }
            R.layout.vendor_item -> root.setOnClickListener { (item as? ProvidersVendor)?.let { viewModel?.onVendorSelected(it) } }
        }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.item -> item = variable
            BR.viewModel -> viewModel = variable as FiltersViewModel?
            BR.lastItem, BR.isLocation -> Unit
            else -> return false
        }
        dirty = true
        requestRebind()
        return true
    }

    override fun executeBindings() {
        dirty = false
        when (val bound = item) {
            is FilterGroup2 -> titleText?.text = bound.title
            is FilterItem -> {
                titleText?.text = bound.title
                checkBox?.isChecked = bound.checked == true
            }
            is ProvidersVendor -> titleText?.text = bound.companyName
        }
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty
}
