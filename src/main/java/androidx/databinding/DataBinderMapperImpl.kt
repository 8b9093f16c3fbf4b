package androidx.databinding

import android.view.View
import app.databinding.CountdownFormBindingImpl
import app.homescreen.vendorsearch.VendorSearchFragmentBinding
import app.homescreen.vendorsearch.VendorSearchRowBinding
import app.homescreen.vendorsearch.VendorSearchViewAllBinding
import net.wellavik.launcher.R

/**
 * The app's data-binding mapper, which DataBindingUtil loads by this name (the data-binding
 * compiler would generate it; this build has none): each data-bound layout with its binding.
 */
class DataBinderMapperImpl : DataBinderMapper() {

    override fun getDataBinder(bindingComponent: DataBindingComponent?, view: View, layoutId: Int): ViewDataBinding? =
        when (layoutId) {
            R.layout.dialog_edit_profile -> CountdownFormBindingImpl(bindingComponent, view)
            R.layout.fragment_vendor_search -> VendorSearchFragmentBinding(bindingComponent, view)
            R.layout.item -> VendorSearchRowBinding(bindingComponent, view)
            R.layout.view_all -> VendorSearchViewAllBinding(bindingComponent, view)
            R.layout.vendor_filters_expanded -> app.databinding.VendorBrowserBindingImpl(bindingComponent, view)
            R.layout.view_vendor_browser -> app.databinding.ViewVendorBrowserBinding(bindingComponent, view)
            R.layout.search_bar -> app.databinding.SearchBarBindingImpl(bindingComponent, view)
            R.layout.base_layout -> app.databinding.BaseLayoutBindingImpl(bindingComponent, view)
            R.layout.fragment_home_screen -> app.databinding.FragmentHomeScreenBinding(bindingComponent, view)
            R.layout.group_filter_default, R.layout.group_filter_cities, R.layout.group_filter_browser,
            R.layout.group_filter_header, R.layout.item_filter_check_box, R.layout.item_filter_calendar,
            R.layout.item_filter_search_box, R.layout.item_filter_url, R.layout.vendor_item ->
                app.databinding.FilterRowBinding(bindingComponent, view, layoutId)
            else -> null
        }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
