/*
 * Models the profile form payload, where Gson alternates let one class parse two key layouts, such
 * as info versus formData and user versus owner names.
 */
package net.wellavik.core.core_domain_user.data.entities.userprofile

import com.google.gson.annotations.SerializedName

/**
 * weddingDate stays a raw Long, and the start and end times stay unparsed strings.
 */
class RemoteUserProfileEntity(
    @field:SerializedName(value = "info", alternate = ["formData"])
    val info: Info?,
    val weddingDate: Long?,
    val weddingStartTime: String?,
    val weddingEndTime: String?
) {

    /**
     * Only fields annotated with SerializedName accept an alternate key; every other field must
     * match its JSON name exactly, and all stay null when missing.
     */
    class Info(
        @field:SerializedName(value = "userName", alternate = ["ownerName"])
        val userName: String?,
        @field:SerializedName(value = "fullName", alternate = ["ownerFullName"])
        val fullName: String?,
        val partnerName: String?,
        @field:SerializedName(value = "userRole", alternate = ["ownerRole"])
        val userRole: String?,
        val aboutMe: String?,
        val location: Location?,
        @field:SerializedName(value = "venue", alternate = ["vendor"])
        val venue: Venue?,
        val numGuests: Int?,
        val estimatedCost: Int?,
        val weddingDetails: String?,
        val phoneNumber: String?
    ) {

        /**
         * desc, region and regionDesc are var, so callers can overwrite them after parsing while
         * id stays fixed.
         */
        class Location(
            val id: String?,
            var desc: String?,
            var region: String?,
            var regionDesc: String?
        )

        /**
         * categoryName also parses from categoryDescription, and the id here is a String, unlike
         * the Int venue id in RemoteUserProfileResponse.
         */
        class Venue(
            val id: String?,
            val name: String?,
            val listed: Boolean?,
            val categoryId: Int?,
            val categoryIcon: String?,
            @field:SerializedName(value = "categoryName", alternate = ["categoryDescription"])
            val categoryName: String?,
            val categoryUrl: String?
        )
    }
}
