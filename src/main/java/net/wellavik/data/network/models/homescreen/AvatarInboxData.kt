/*
 * Carries photoUrl, colorHex and initial, all nullable, with no user id.
 */
package net.wellavik.data.network.models.homescreen

data class AvatarInboxData(
    val photoUrl: String?,
    val colorHex: String?,
    val initial: String?
)
