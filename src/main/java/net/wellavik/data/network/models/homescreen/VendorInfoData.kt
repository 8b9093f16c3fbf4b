/*
 * Carries vendor category details; here categoryId is a nullable Int, not a String.
 */
package net.wellavik.data.network.models.homescreen

data class VendorInfoData(
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?,
)
