/*
 * Category details for a vendor; every field is nullable, the numeric id included.
 */
package net.wellavik.domain.homescreen.main.model

data class VendorInfoEntity(
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?
)
