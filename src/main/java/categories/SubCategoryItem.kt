package categories

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A subcategory row under a category of the category search; it opens its group's and sector's vendors. */
@Parcelize
class SubCategoryItem(
    val groupId: String?,
    val sectorId: String?,
    val title: String?,
    val highlighted: Boolean?,
) : Parcelable {
    fun name() = title

    fun highlighted() = highlighted

    fun id() = groupId

    fun type() = sectorId
}
