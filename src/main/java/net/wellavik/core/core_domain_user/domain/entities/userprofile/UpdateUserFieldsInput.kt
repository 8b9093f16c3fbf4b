/*
 * Holds a flat set of user-profile values as mutable properties that are all nullable and default
 * to null, so a caller can set any subset by named arguments and change the rest later.
 */
package net.wellavik.core.core_domain_user.domain.entities.userprofile

class UpdateUserFieldsInput(
    var username: String? = null,
    var fullName: String? = null,
    var partnerName: String? = null,
    var partnerRole: String? = null,
    var role: String? = null,
    var aboutMe: String? = null,
    var weddingDate: Long? = null,
    var eventStartTime: String? = null,
    var eventEndTime: String? = null,
    var countryId: Int? = null,
    var regionId: Int? = null,
    var cityId: Int? = null,
    var guestCount: String? = null,
    var aboutMyWedding: String? = null,
    var phoneNumber: String? = null,
    var estimatedCost: String? = null,
    var venueId: Int? = null
)
