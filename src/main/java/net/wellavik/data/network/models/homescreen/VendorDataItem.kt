/*
 * Holds one vendor entry's display, link and category fields; every field is nullable except
 * canAdd, which is a required Boolean.
 */
package net.wellavik.data.network.models.homescreen

data class VendorDataItem(
    val name: String?,
    val image: String?,
    val canAdd: Boolean,
    val editUrl: String?,
    val removeUrl: String?,
    val categoryId: String?,
    val categoryIcon: String?,
    val categoryThumb: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?,
    val numFavorites: Int?
)
