/*
 * Nested profile model in which Info holds the person's details with an optional Location and
 * Venue; only weddingDate, userRole and the Location descriptors can be reassigned.
 */
package net.wellavik.core.core_domain_user.domain.entities.user

/**
 * weddingDate is a Long while the start and end times are strings; nothing here checks their
 * format or that the end follows the start.
 */
class UserProfileEntity (val info: Info?,
                         var weddingDate: Long?,
                         val weddingStartTime: String?,
                         val weddingEndTime: String?) {

    class Info(val userName: String?,
               val fullName: String?,
               val partnerName: String?,
               var userRole: String?,
               val aboutMe: String?,
               val location: Location?,
               val venue: Venue?,
               val numGuests: Int?,
               val estimatedCost: Int?,
               val weddingDetails: String?,
               val phoneNumber: String?) {

        class Location(val id: String?,
                       var desc: String?,
                       var region: String?,
                       var regionDesc: String?)

        /**
         * Venue carries its category data alongside it; listed is nullable, so treat null
         * separately from false.
         */
        class Venue(val id: String?,
                    val name: String?,
                    val listed: Boolean?,
                    val categoryId: Int?,
                    val categoryIcon: String?,
                    val categoryName: String?,
                    val categoryUrl: String?)
    }

}
