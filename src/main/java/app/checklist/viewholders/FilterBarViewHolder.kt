/*
 * Binds the checklist filter row, which has a bar of filter chips and a task-status button with a
 * label. bind() observes the filter list and the selected status only when the item's context is a
 * LifecycleOwner; with any other context, neither the bar nor the label is ever filled. Each new
 * filter list rebuilds every chip through updateFilterBar, and each status change rewrites the
 * label through updateStatusText. Chip selection and button taps go to the caller's lambdas
 * through the companion helpers, so a null lambda makes that tap do nothing.
 */
package app.checklist.viewholders

import android.view.View
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import app.resources3.LayoutRes
import app.resources3.StringRes
import app.resources3.ViewIdRes
import com.bravatec.android.lib.accessibility.extensions.changeAccessibilityInfo
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.design_system.views.gpfilterbar.GPFilterBarView
import com.bravatec.android.lib.design_system.views.gpfilterbar.adapter.GPFilterBarItem
import com.bravatec.android.lib.flexible_adapter.FlexibleAdapter
import com.bravatec.android.lib.flexible_adapter.viewholders.FlexibleViewHolder
import status.TaskStatus

class FilterBarViewHolder(view: View, adapter: FlexibleAdapter<*>) :
    FlexibleViewHolder(view, adapter) {

    /**
     * All three views are optional lookups, so a layout lacking any of these ids still binds, and
     * every use of them is null-guarded.
     */
    val filterBar: GPFilterBarView? = view.findViewById(ViewIdRes.filterBar)
    val filterButton: View? = view.findViewById(ViewIdRes.taskStatusFilter)
    val statusText: TextView? = view.findViewById(ViewIdRes.taskStatusText)

    private fun updateFilterBar(
        selectedFilter: LiveData<String>,
        view: GPFilterBarView,
        onFilterItemSelectedAction: ((filter: GPFilterBarItem) -> Unit)?,
        filters: List<String>
    ) {
        val titles = filters.toMutableList()
        // An "all" entry is put at index 0, which shifts every id by one: filters [A, B] become
        // items all=0, A=1, B=2.
        titles.add(0, itemView.context.getString(StringRes.all))
        // A chip is checked when its title equals the selected filter, and duplicate titles are
        // all checked. Before any selection exists, only the leading "all" chip is checked. A
        // selection that matches no title leaves every chip unchecked.
        val filters = titles.mapIndexed { index, title ->
            GPFilterBarItem(
                id = index,
                title = title,
                checked = selectedFilter.value?.let { it == title } ?: (index == 0)
            )
        }
        view.replace(filters)
        view.onItemSelected = { onFilterItemSelected(onFilterItemSelectedAction, it) }
        view.resources.run {
            view.itemAccessibilityPrefix = getString(StringRes.filter)
        }
    }

    private fun updateStatusText(taskStatus: TaskStatus?) {
        statusText?.let {
            it.text = itemView.context.getString(
                when (taskStatus) {
                    TaskStatus.DONE -> StringRes.done
                    TaskStatus.ALL -> StringRes.all
                    else -> StringRes.pending
                }
            )
        }
    }

    fun bind(
        filterList: LiveData<List<String>>,
        selectedFilter: LiveData<String>,
        filterListener: ((filter: GPFilterBarItem) -> Unit)?,
        selectedTaskStatusFilter: LiveData<TaskStatus>,
        onTaskStatusFilterClick: (() -> Unit)?
    ) {
        filterBar?.let {
            (itemView.context as? LifecycleOwner)?.let { lifecycleOwner ->
                filterList.observe(lifecycleOwner) { filters ->
                    updateFilterBar(selectedFilter, filterBar, filterListener, filters)
                }
            }
        }
        filterButton?.setSafeOnClickListener { onFilterButtonClick(onTaskStatusFilterClick, it) }
        selectedTaskStatusFilter.let { (itemView.context as? LifecycleOwner)?.let { context -> it.observe(context) { updateStatusText(it) } } }
        statusText?.let {
            // This reads the label's text once, at bind time. Later status updates change the text
            // but not this description.
            val setFilterContentDes = it.resources.run {
                "${getString(StringRes.filter)} ${getString(StringRes.statusFilterLabel)}. " +
                        "${it.text} ${getString(StringRes.statusFilterHint)}"
            }
            it.contentDescription = setFilterContentDes
            it.changeAccessibilityInfo(it.resources.getString(StringRes.statusFilterAction))
        }
    }

    companion object {
        val LAYOUT_RES = LayoutRes.filterBar
        /**
         * The tapped view is ignored and only the optional callback runs.
         */
        private fun onFilterButtonClick(onTaskStatusFilterClick: (() -> Unit)?, view: View?) {
            onTaskStatusFilterClick?.invoke()
        }

        private fun onFilterItemSelected(
            onFilterItemSelectedAction: ((filter: GPFilterBarItem) -> Unit)?,
            filterBarItem: GPFilterBarItem
        ) {
            onFilterItemSelectedAction?.invoke(filterBarItem)
        }
    }
}
