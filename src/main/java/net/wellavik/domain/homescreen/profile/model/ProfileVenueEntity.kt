/*
 * Holds one venue's profile fields, all nullable, including its category's id, icon, description
 * and two links.
 */
package net.wellavik.domain.homescreen.profile.model

data class ProfileVenueEntity(
    val name: String?,
    val id: String?,
    val listed: Boolean?,
    val categoryId: Int?,
    val categoryIcon: String?,
    val categoryDescription: String?,
    val categoryUrl: String?,
    val categoryUrlTools: String?,
)
