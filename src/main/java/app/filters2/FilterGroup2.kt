package app.filters2

import androidx.lifecycle.MutableLiveData
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup

/**
 * One group of the expanded filters; its items are filled by FiltersMapper after construction.
 */
class FilterGroup2(
    title: String?,
    val type: GroupType,
    val isNew: Boolean = false
) : ExpandableGroup<FilterItem>(title, ArrayList<FilterItem>()) {

    val expanded = MutableLiveData(false)

    val isCardVisible: Boolean get() = isNew

    /** Set by whoever shows the groups, to redraw this one when its items change. */
    var onItemsChanged: ((FilterGroup2) -> Unit)? = null

    fun notifyItemsChanged() {
        onItemsChanged?.invoke(this)
    }

    /** The rows the group opens to: its items that are shown. */
    override fun getItemCount(): Int = items.count { it.isShown }

    /** Items with no row of their own (the dates under the calendar) are kept but not shown. */
    fun normalizeItems() {
        items.filter { it.viewType == FilterItem.DisplayType.NONE }
            .forEach { it.visibility = FilterItem.VisibilityMode.INVISIBLE }
    }

    enum class GroupType { LOCATION, DEFAULT, CALENDAR, BROWSER, CITIES, NONE, HEADER }
}
