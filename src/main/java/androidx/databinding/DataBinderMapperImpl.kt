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
            else -> null
        }

    override fun getDataBinder(bindingComponent: DataBindingComponent?, views: Array<out View>, layoutId: Int): ViewDataBinding? = null

    override fun getLayoutId(tag: String?): Int = 0

    override fun convertBrIdToString(localId: Int): String? = null
}
