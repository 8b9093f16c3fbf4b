package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import net.wellavik.launcher.R
import net.wellavik.launcher.views.custom.BackListenerEditText

/**
 * View binding of res/layout/filters.xml (the filter screen: its filter groups, and the vendor
 * search over them).
 */
class FiltersBinding private constructor(
    private val rootView: FrameLayout,
    val toolbar: Toolbar,
    val activityFilterTabs: TabLayout,
    val activityFilterRvFilters: RecyclerView,
    val activityFilterContainerVendors: LinearLayout,
    val vendorSearchToolbar: Toolbar,
    val activityFilterEtVendorSearch: BackListenerEditText,
    val ivSearch: ImageView,
    val vendorLoading: ProgressBar,
    val activityFilterRvVendors: RecyclerView,
    val overviewsLayer: FrameLayout,
) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): FiltersBinding = bind(inflater.inflate(R.layout.filters, null, false))

        fun bind(view: View) = FiltersBinding(
            view as FrameLayout,
            view.findViewById(R.id.toolbar),
            view.findViewById(R.id.activity_filter_tabs),
            view.findViewById(R.id.activity_filter_rv_filters),
            view.findViewById(R.id.activity_filter_container_vendors),
            view.findViewById(R.id.vendor_search_toolbar),
            view.findViewById(R.id.activity_filter_et_vendor_search),
            view.findViewById(R.id.iv_search),
            view.findViewById(R.id.vendor_loading),
            view.findViewById(R.id.activity_filter_rv_vendors),
            view.findViewById(R.id.overviews_layer),
        )
    }
}
