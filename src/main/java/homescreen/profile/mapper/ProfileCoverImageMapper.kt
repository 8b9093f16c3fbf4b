/*
 * Turns a cover-image update response into a ProfileCoverImageEntity that carries only the image
 * URL.
 */
package homescreen.profile.mapper

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.UpdateCoverImageData
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity

class ProfileCoverImageMapper : TypeHolder<UpdateCoverImageData, ProfileCoverImageEntity>() {

    /**
     * Returns null when the update has no response body, so callers must handle a missing entity.
     */
    fun toCoverImageEntity(from: UpdateCoverImageData): ProfileCoverImageEntity? {
        val response = from.response
        return if (response == null) {
            null
        } else {
            ProfileCoverImageEntity(
                imageUrl = response.img
            )
        }
    }
}
