package net.wellavik.core.core_domain_user.data.entities.userprofile

import `in`.FieldAlias

/**
 * Alternate key names (formData, ownerName, ownerRole, vendor, categoryDescription) let this one
 * class describe two payload shapes.
 */
class RemoteUserProfileEntity(
    @field:FieldAlias(value = "info", alternate = ["formData"])
    val info: Info?,
    val weddingDate: Long?,
    val weddingStartTime: String?,
    val weddingEndTime: String?
) {

    /**
     * estimatedCost is an Int here but a String in RemoteUserProfileResponse.User, so mapping
     * between the two needs a conversion.
     */
    class Info(
        @field:FieldAlias(value = "userName", alternate = ["ownerName"])
        val userName: String?,
        @field:FieldAlias(value = "fullName", alternate = ["ownerFullName"])
        val fullName: String?,
        val partnerName: String?,
        @field:FieldAlias(value = "userRole", alternate = ["ownerRole"])
        val userRole: String?,
        val aboutMe: String?,
        val location: Location?,
        @field:FieldAlias(value = "venue", alternate = ["vendor"])
        val venue: Venue?,
        val numGuests: Int?,
        val estimatedCost: Int?,
        val weddingDetails: String?,
        val phoneNumber: String?
    ) {

        /**
         * The description and region fields are var and may be changed after parsing; id stays
         * fixed.
         */
        class Location(
            val id: String?,
            var desc: String?,
            var region: String?,
            var regionDesc: String?
        )

        class Venue(
            val id: String?,
            val name: String?,
            val listed: Boolean?,
            val categoryId: Int?,
            val categoryIcon: String?,
            @field:FieldAlias(value = "categoryName", alternate = ["categoryDescription"])
            val categoryName: String?,
            val categoryUrl: String?
        )
    }
}
