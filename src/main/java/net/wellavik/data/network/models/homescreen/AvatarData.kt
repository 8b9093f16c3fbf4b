/*
 * Carries avatar fields; userId and colorHex are required, the rest may be null.
 */
package net.wellavik.data.network.models.homescreen

data class AvatarData(
    val name: String?,
    val initial: String?,
    val userId: Int,
    val colorHex: String,
    val urlPhoto: String?,
)
