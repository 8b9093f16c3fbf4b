/*
 * Binds filter groups and their filters into an expandable list: each group row shows the group
 * name and the name of its current filter, and each child row shows one filter wired to the
 * presenter. Groups are cast to FilterGroupSection and their items to FilterGroup.Filter.
 * selectGroup works out a flat list position from the expanded state the library tracks, then
 * toggles that group open.
 */
package filters.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.filters.FilterGroupSection
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersPresenter
import net.wellavik.launcher.presentation.screens.providers.filters.model.FilterGroup
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import resources.LayoutIds

class FilterGroupAdapter(
    val presenter: FiltersPresenter,
    groups: List<ExpandableGroup<*>>?
) : ExpandableRecyclerViewAdapter<FilterGroupViewHolder, FilterItemViewHolder>(groups) {

    override fun onBindChildViewHolder(
        holder: FilterItemViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>,
        childIndex: Int
    ) {
        // Children are bound only for unselected FilterGroupSection groups; in any other case the
        // holder keeps whatever it showed before.
        if (group is FilterGroupSection && !group.selected) {
            val filter: FilterGroup.Filter =
                (group.items[childIndex]) as FilterGroup.Filter
            // Flags the final child so it gets the last-item background, e.g. with itemCount 4
            // only childIndex 3 passes true.
            holder.bind(filter, (group.itemCount - 1) == childIndex)
        }
    }

    override fun onBindGroupViewHolder(
        holder: FilterGroupViewHolder,
        flatPosition: Int,
        group: ExpandableGroup<*>
    ) {
        // Name of the first filter of the group marked as current, if any
        val selectedItemName: String? =
            try {
                var selectedItemName: String? = null
                for (item in group.items) {
                    val (name, _, _, _, current) = item as FilterGroup.Filter
                    if (current == true) {
                        selectedItemName = name
                        break
                    }
                }
                selectedItemName
            } catch (ex: Throwable) {
                ex.printStackTrace()
                null
            }

        // A missing name becomes an empty string, which the group holder treats as nothing to
        // show.
        holder.bind(group as FilterGroupSection, selectedItemName ?: "")
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): FilterGroupViewHolder =
        FilterGroupViewHolder(
            LayoutInflater.from(parent.context).inflate(LayoutIds.filterGroup, parent, false)
        )

    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): FilterItemViewHolder =
        FilterItemViewHolder(
            presenter,
            LayoutInflater.from(parent.context).inflate(LayoutIds.filterItem, parent, false)
        )

    /**
     * Expands the group of [groupId] (the group the screen was opened on), as a tap on its header
     * does.
     */
    fun selectGroup(groupId: Int) {
        val index = groups.indexOfFirst { (it as? FilterGroupSection)?.groupId == groupId.toString() }
        // Unknown ids and already-open groups return early, so this method only ever opens a group
        // and never closes one.
        if (index < 0 || isGroupExpanded(groups[index])) return
        // Groups before it take their header row and, while expanded, their items.
        val flatPosition = (0 until index).sumOf { 1 + if (isGroupExpanded(groups[it])) groups[it].itemCount else 0 }
        toggleGroup(flatPosition)
    }
}
