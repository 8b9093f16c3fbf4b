/*
 * Converts the home-screen profile response into a ProfileEntity. The wedding date and times
 * become Calendar values, form data supplies the names and roles, and nested avatar and venue data
 * go through their own helpers. Optional fields missing from the response stay null in the entity.
 */
package homescreen.profile.mapper

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit

import generic.TypeHolder
import net.wellavik.data.network.models.homescreen.AvatarData
import net.wellavik.data.network.models.homescreen.ProfileData
import net.wellavik.data.network.models.homescreen.ProfileVenueData
import net.wellavik.domain.homescreen.avatar.model.AvatarEntity
import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import net.wellavik.domain.homescreen.profile.model.ProfileVenueEntity

class ProfileMapper : TypeHolder<ProfileData, ProfileEntity>() {

    /**
     * Each optional field is converted only when present, through let, while response and formData
     * are read without null checks.
     */
    fun toProfileEntity(from: ProfileData): ProfileEntity {
        val response = from.response
        val formData = response.formData

        return ProfileEntity(
            isMarried = response.isMarried,
            weddingDate = response.weddingDate?.let { secondsToCalendar(it) },
            weddingStartTime = response.weddingStartTime?.let { parseTimeToCalendar(it) },
            weddingEndTime = response.weddingEndTime?.let { parseTimeToCalendar(it) },
            backgroundPhoto = response.backgroundPhoto,
            ownerName = formData.ownerName,
            ownerRole = formData.ownerRole,
            partnerName = formData.partnerName,
            partnerRole = formData.partnerRole,
            avatarPhotoOwner = formData.avatarPhotoOwner?.let { toAvatarEntity(it) },
            avatarPhotoPartner = formData.avatarPhotoPartner?.let { toAvatarEntity(it) },
            venue = formData.vendor?.let { toVenueEntity(it) }
        )
    }

    /**
     * A missing name, initial or photo URL becomes an empty string, so the entity never holds null
     * for these three fields.
     */
    private fun toAvatarEntity(it: AvatarData) = AvatarEntity(
        name = it.name ?: "",
        initial = it.initial ?: "",
        userId = it.userId,
        colorHex = it.colorHex,
        urlPhoto = it.urlPhoto ?: ""
    )

    /**
     * The pattern has only hours and minutes, so the date part falls to 1 January 1970 in the
     * default time zone; for example, "18:30" gives 18:30 on that day. Unparsable input throws
     * ParseException.
     */
    fun parseTimeToCalendar(mapTime: String): Calendar {
        return Calendar.getInstance().apply {
            time = SimpleDateFormat("HH:mm").parse(mapTime)
        }
    }

    /**
     * Treats the value as seconds since the epoch, so 86400 becomes 86,400,000 ms, which is
     * midnight UTC on 2 January 1970.
     */
    fun secondsToCalendar(seconds: Long): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = TimeUnit.SECONDS.toMillis(seconds)
        }
    }

    fun toVenueEntity(venueData: ProfileVenueData) = ProfileVenueEntity(
        name = venueData.name,
        id = venueData.id,
        listed = venueData.listed,
        categoryId = venueData.categoryId,
        categoryIcon = venueData.categoryIcon,
        categoryDescription = venueData.categoryDescription,
        categoryUrl = venueData.categoryUrl,
        categoryUrlTools = venueData.categoryUrlTools
    )
}
