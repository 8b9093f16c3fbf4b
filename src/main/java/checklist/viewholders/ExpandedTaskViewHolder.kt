/*
 * Declares a task row view holder that reuses all TaskViewHolder binding and supplies the expanded
 * layout resource.
 */
package checklist.viewholders

import android.view.View
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import app.resources3.LayoutRes

internal class ExpandedTaskViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
) : TaskViewHolder(view, adapter) {
    companion object {
        fun layoutRes() = LayoutRes.expandedTask
    }
}
