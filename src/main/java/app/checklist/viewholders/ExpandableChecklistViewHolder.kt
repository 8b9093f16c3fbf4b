/*
 * Abstract base for expandable checklist rows; unless a caller passes isSticky, it takes
 * ChecklistAdapter.isStickyEnabled() when each holder is built.
 */
package app.checklist.viewholders

import android.view.View
import checklist.items.ChecklistAdapter
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.ExpandableViewHolder

abstract class ExpandableChecklistViewHolder(
    view: View,
    adapter: FlexibleAdapter<*>,
    isSticky: Boolean = ChecklistAdapter.isStickyEnabled()
) : ExpandableViewHolder(view, adapter, isSticky)
