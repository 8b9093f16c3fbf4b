/*
 * Describes a venue and its category in eight fields, and every one of them may be null.
 */
package net.wellavik.data.network.models.homescreen

data class ProfileVenueData(
    val name: String?,
    val id: String?,
    val listed: Boolean?,
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?
)
