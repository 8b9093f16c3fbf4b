/*
 * Avatar update result carrying a non-null image string and role string.
 */
package net.wellavik.data.network.models.homescreen

data class UpdateAvatarImageResponse(
    val img: String,
    val role: String
)
