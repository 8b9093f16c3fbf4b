package app.databinding

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.databinding.DataBindingComponent
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import filters.FiltersViewModel
import net.wellavik.launcher.R

/**
 * The binding of res/layout/view_vendor_browser.xml (the expanded filters' vendor search panel),
 * written by hand as the data-binding compiler would generate it: the text typed searches the
 * vendors by name, the close button hides the panel.
 */
class ViewVendorBrowserBinding(bindingComponent: DataBindingComponent?, root: View) :
    ViewDataBinding(bindingComponent, root, 0) {

    val expandedPanel: View = root
    val searchInput: EditText = root.findViewById(R.id.searchInput)
    val categoryList: RecyclerView = root.findViewById(R.id.categoryList)
    private val closeButton: View = root.findViewById(R.id.closeButton)
    private var presenter: FiltersViewModel? = null

    init {
        setRootTag(root)
        closeButton.setOnClickListener { presenter?.hideEmptyCalendar() }
        searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                presenter?.searchVendors(s?.toString().orEmpty())
            }
        })
    }

    fun setPresenter(presenter: FiltersViewModel?) {
        this.presenter = presenter
    }

    override fun setVariable(variableId: Int, variable: Any?): Boolean = false

    override fun executeBindings() = Unit

    override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean = false

    override fun invalidateAll() = requestRebind()

    override fun hasPendingBindings(): Boolean = false
}
