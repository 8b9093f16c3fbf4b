/*
 * Groups a titled filter with its nullable list of items, each carrying a selected flag.
 */
package net.wellavik.data.network.models.vendors

data class FilterExtendedData(

    val type: String?,
    val title: String?,
    val label: String?,
    val isNew: Boolean?,
    val items: List<FilterExtendedItemData>?

)
