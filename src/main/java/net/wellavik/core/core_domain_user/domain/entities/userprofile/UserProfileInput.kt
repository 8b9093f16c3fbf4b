/*
 * Models a nested user-profile payload with optional Info and wedding date and times at the top
 * level. Info holds personal details, a Location and a Venue, and the Venue holds a Country under
 * its category property. Every property is nullable and defaults to null, so a partly filled tree
 * is valid at each level.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UserProfileInput(
    val info: Info? = null,
    var weddingDate: Long? = null,
    var weddingStartTime: String? = null,
    var weddingEndTime: String? = null
) {
    /**
     * Unlike UpdateUserFieldsInput, numGuests and estimatedCost are Int here, and location and
     * venue ids are Strings.
     */
    class Info(
        var userName: String? = null,
        var fullName: String? = null,
        var partnerName: String? = null,
        var userRole: String? = null,
        var aboutMe: String? = null,
        var location: Location? = null,
        var venue: Venue? = null,
        var numGuests: Int? = null,
        var estimatedCost: Int? = null,
        var weddingDetails: String? = null,
        var phoneNumber: String? = null
    ) {
        class Location(
            var id: String? = null,
            var desc: String? = null,
            var region: String? = null,
            var regionDesc: String? = null
        )

        class Venue(
            var id: String? = null,
            var name: String? = null,
            var listed: Boolean? = null,
            var category: Country? = null
        ) {

            /**
             * Its properties are val, so they cannot change after construction.
             */
            class Country(
                val id: String? = null,
                val code: String? = null,
                val desc: String? = null,
                val url: String? = null
            )

        }
    }
}
