/*
 * Turns an avatar-image update response into a ProfileAvatarImageEntity that holds the image URL
 * and whether the update concerns the partner.
 */
package homescreen.profile.mapper

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.UpdateAvatarImageData
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity

class ProfileAvatarImageMapper : TypeHolder<UpdateAvatarImageData, ProfileAvatarImageEntity>() {

    /**
     * The match ignores case, so "Partner" also counts, and a missing response or role gives
     * false.
     */
    fun isPartner(update: UpdateAvatarImageData): Boolean {
        return update.response?.role.equals("partner", ignoreCase = true)
    }

    fun toAvatarImageEntity(from: UpdateAvatarImageData): ProfileAvatarImageEntity? {
        val response = from.response
        return if (response == null) {
            null
        } else {
            ProfileAvatarImageEntity(
                imageUrl = response.img,
                isPartner = isPartner(from)
            )
        }
    }
}
