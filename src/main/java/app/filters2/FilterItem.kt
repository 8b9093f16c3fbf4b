package app.filters2

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of a FilterGroup2: value is what is sent back as the filter, data holds the row's own
 * object (the Date of an availability day, the city entity of a location row).
 */
class FilterItem(
    val group: FilterGroup2,
    val title: String?,
    val value: String?,
    val itemType: ItemType,
    val viewType: DisplayType,
    val data: Any?,
    var checked: Boolean?,
    var visibility: VisibilityMode = VisibilityMode.VISIBLE
) : Parcelable {

    /** Whether the item has a row: a placeholder shown when empty has one only while no item is visible. */
    val isShown: Boolean
        get() = when (visibility) {
            VisibilityMode.VISIBLE, VisibilityMode.ALWAYS_VISIBLE -> true
            VisibilityMode.INVISIBLE -> false
            VisibilityMode.VISIBLE_WHEN_EMPTY -> group.items.none { it.visibility == VisibilityMode.VISIBLE || it.visibility == VisibilityMode.ALWAYS_VISIBLE }
        }

    fun updateChecked(checked: Boolean) {
        this.checked = checked
        group.notifyItemsChanged()
    }

    fun updateVisibility(visibility: VisibilityMode) {
        this.visibility = visibility
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeString(value)
    }

    enum class ItemType { NONE, DATE, FAQS, PRICE, CAPACITY, DIVERSITY }

    enum class DisplayType { CALENDAR, CHECK_BOX, LOCATION_SEARCH_BOX, NONE, URL, NO_RESULTS }

    enum class VisibilityMode { VISIBLE, INVISIBLE, VISIBLE_WHEN_EMPTY, ALWAYS_VISIBLE }
}
