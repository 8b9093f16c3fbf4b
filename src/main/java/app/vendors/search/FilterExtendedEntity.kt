/*
 * One extended filter group with its type, title, new flag and option items.
 */
package app.vendors.search

data class FilterExtendedEntity(
    val type: String?,
    val title: String?,
    val isNew: Boolean?,
    val items: List<FilterExtendedItemEntity>?
)
