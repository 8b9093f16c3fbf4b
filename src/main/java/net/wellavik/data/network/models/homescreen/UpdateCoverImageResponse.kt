/*
 * Cover image update result with a single non-null image string.
 */
package net.wellavik.data.network.models.homescreen

data class UpdateCoverImageResponse(
    val img: String
)
