/*
 * Groups a title, a button and the category and item lists into one CardData card.
 */
package net.wellavik.data.network.models.homescreen

data class SearchedVendorResponse(
    val title: String?,
    val button: SearchedVendorButtonData?,
    val categories: List<SearchedVendorCategoryData>?,
    val items: List<SearchedVendorItemData>?
) : CardData()
