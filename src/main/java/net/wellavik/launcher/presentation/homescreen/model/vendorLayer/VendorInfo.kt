/*
 * Describes a vendor category by id, icon, description and two URLs; any field may be null.
 */
package net.wellavik.launcher.presentation.homescreen.model.vendorLayer

data class VendorInfo(
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?
)
