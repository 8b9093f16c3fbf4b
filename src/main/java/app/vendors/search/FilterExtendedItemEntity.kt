/*
 * One option of an extended filter group, with its type, title, value and selected flag.
 */
package app.vendors.search

data class FilterExtendedItemEntity(
    val type: String?,
    val title: String?,
    val value: String?,
    val selected: Boolean?
)
