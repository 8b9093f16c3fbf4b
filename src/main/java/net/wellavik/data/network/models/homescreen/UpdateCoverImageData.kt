/*
 * Wraps an optional cover image update response, which may be null.
 */
package net.wellavik.data.network.models.homescreen

data class UpdateCoverImageData(
    val response: UpdateCoverImageResponse?
)
