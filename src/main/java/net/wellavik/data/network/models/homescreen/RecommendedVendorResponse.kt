/*
 * Recommended-vendor card extending CardData, in which every field, including both lists, may be
 * null.
 */
package net.wellavik.data.network.models.homescreen

data class RecommendedVendorResponse(
    val title: String?,
    val button: RecommendedVendorButtonData?,
    val categories: List<RecommendedVendorCategoryData>?,
    val items: List<RecommendedVendorItemData>?,
): CardData()
