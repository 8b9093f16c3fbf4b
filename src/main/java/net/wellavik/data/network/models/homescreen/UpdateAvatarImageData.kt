/*
 * Wraps an optional avatar update response, which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class UpdateAvatarImageData(
    val response: UpdateAvatarImageResponse?
)
