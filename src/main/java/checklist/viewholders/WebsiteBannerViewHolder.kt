package checklist.viewholders

import android.view.View
import app.resources3.LayoutRes
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter

/**
 * A task row carrying a website banner; the banner's own views are not in the build, so the row
 * shows as an expanded task.
 */
internal class WebsiteBannerViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
) : TaskViewHolder(view, adapter) {
    companion object {
        fun layoutRes() = LayoutRes.expandedTask
    }
}
