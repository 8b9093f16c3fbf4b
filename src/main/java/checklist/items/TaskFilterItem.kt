/*
 * Represents the filter bar row of the checklist. It carries LiveData for the filter names, the
 * selected filter and the selected task status, plus two optional click callbacks. It passes all
 * five unchanged to FilterBarViewHolder on every bind. Equality and hashCode use the same five
 * values, so a rebuilt item matches an old one only when each value compares equal with ==.
 */
package checklist.items

import android.view.View
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.checklist.viewholders.FilterBarViewHolder
import checklist.status.TaskStatus
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.items.AbstractFlexibleItem
import com.bravatec.android.lib.flexible_adapter.items.IFlexible

class TaskFilterItem(
    private val filterList: LiveData<List<String>>,
    private val selectedFilter: LiveData<String>,
    private val filterListener: ((GPFilterBarItem) -> Unit)?,
    private val selectedTaskStatusFilter: LiveData<TaskStatus>,
    private val onTaskStatusFilterClick: (() -> Unit)?
) : AbstractFlexibleItem<FilterBarViewHolder>() {

    init {
        isSwipeable = false
    }

    override fun bindViewHolder(
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>,
        holder: FilterBarViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored: every bind hands over the full set of sources and callbacks, and
        // the holder reads values from the LiveData itself.
        holder.bind(
            filterList,
            selectedFilter,
            filterListener,
            selectedTaskStatusFilter,
            onTaskStatusFilterClick
        )
    }

    override fun createViewHolder(
        view: View,
        adapter: FlexibleAdapter<IFlexible<RecyclerView.ViewHolder>>
    ): FilterBarViewHolder {
        return FilterBarViewHolder(view, adapter)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is TaskFilterItem) {
            // A new callback instance makes the item unequal even when the LiveData sources are
            // unchanged.
            filterList == other.filterList &&
                selectedFilter == other.selectedFilter &&
                filterListener == other.filterListener &&
                selectedTaskStatusFilter == other.selectedTaskStatusFilter &&
                onTaskStatusFilterClick == other.onTaskStatusFilterClick
        } else {
            false
        }
    }

    override fun getLayoutRes(): Int = FilterBarViewHolder.LAYOUT_RES

    override fun hashCode(): Int {
        // A null callback adds 0 to the sum. Equal items have equal parts, so the summed hash
        // stays consistent with equals.
        return filterList.hashCode() +
            selectedFilter.hashCode() +
            (filterListener?.hashCode() ?: 0) +
            selectedTaskStatusFilter.hashCode() +
            (onTaskStatusFilterClick?.hashCode() ?: 0)
    }
}
