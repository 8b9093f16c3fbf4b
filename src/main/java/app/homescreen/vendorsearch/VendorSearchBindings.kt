package app.homescreen.vendorsearch

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import app.ui.gesture.BR
import net.wellavik.launcher.R
import net.wellavik.domain.homescreen.vendorsearch.model.VendorSearchItemEntity

/**
 * The bindings of the venue picker's layouts (res/layout/fragment_vendor_search.xml and the rows
 * item.xml and view_all.xml that VendorSearchAdapter inflates), written by hand as the
 * data-binding compiler would generate them; androidx.databinding.DataBinderMapperImpl maps the
 * layouts to them.
 */
abstract class VendorSearchLayoutBinding(component: DataBindingComponent?, root: View, fields: Int) :
    ViewDataBinding(component, root, fields) {
    private var dirty = true

    init {
        setRootTag(root)
    }

    /** Shows the variables set. */
    protected abstract fun bindViews()

    override fun executeBindings() {
        dirty = false
        bindViews()
    }

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
        dirty = true
        return true
    }

    override fun invalidateAll() {
        dirty = true
        requestRebind()
    }

    override fun hasPendingBindings(): Boolean = dirty
}

/** The picker: its search field and results, the search's progress and error. */
class VendorSearchFragmentBinding(component: DataBindingComponent?, root: View) : VendorSearchLayoutBinding(component, root, 2) {
    val searchText: EditText = root.findViewById(R.id.vendor_search_text)
    val list: RecyclerView = root.findViewById(R.id.vendor_search_list)
    private val loading: View = root.findViewById(R.id.vendor_search_loading)
    private val error: View = root.findViewById(R.id.vendor_search_error)
    private var viewModel: VendorSearchViewModel? = null

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.viewModel) return false
        viewModel = variable as VendorSearchViewModel?
        invalidateAll()
        return true
    }

    override fun bindViews() {
        updateLiveDataRegistration(0, viewModel?.searchLoading)
        updateLiveDataRegistration(1, viewModel?.errorVisible)
        loading.isVisible = viewModel?.searchLoading?.value == true
        error.isVisible = viewModel?.errorVisible?.value == true
    }
}

/** A vendor found: its name and town; a tap picks it. */
class VendorSearchRowBinding(component: DataBindingComponent?, root: View) : VendorSearchLayoutBinding(component, root, 0) {
    private val name: TextView = root.findViewById(R.id.vendor_search_item_name)
    private val town: TextView = root.findViewById(R.id.vendor_search_item_town)
    private var item: VendorSearchItemEntity? = null
    private var handler: VendorSearchAdapter.Handler? = null

    init {
        root.setOnClickListener { item?.let { handler?.onItemClick(it) } }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        when (variableId) {
            BR.item -> item = variable as VendorSearchItemEntity?
            BR.handler -> handler = variable as VendorSearchAdapter.Handler?
            else -> return false
        }
        invalidateAll()
        return true
    }

    override fun bindViews() {
        name.text = item?.name
        town.text = item?.town
    }
}

/** The row after the results; a tap hands on the text searched. */
class VendorSearchViewAllBinding(component: DataBindingComponent?, root: View) : VendorSearchLayoutBinding(component, root, 0) {
    private var handler: VendorSearchAdapter.Handler? = null

    init {
        root.setOnClickListener { handler?.onViewAllClick() }
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean {
        if (variableId != BR.handler) return false
        handler = variable as VendorSearchAdapter.Handler?
        invalidateAll()
        return true
    }

    override fun bindViews() = Unit
}
