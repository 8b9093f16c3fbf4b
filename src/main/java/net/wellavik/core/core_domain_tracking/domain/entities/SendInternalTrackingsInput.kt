/*
 * Models the input for sending one internal tracking record as nested value classes. A SingleTrack
 * holds category, action and name strings plus one ExtraData and one Fields instance. Every
 * parameter has a default, so a caller names only what it sets and the rest stay empty strings.
 */
package net.wellavik.core.core_domain_tracking.domain.entities

class SendInternalTrackingsInput(val singleTrack: SingleTrack) {

    class ExtraData(
        val insertZone: String = "",
        val pageGuid: String = "",
        val url: String = "",
        val referrer: String = "",
        val reduced: String = "",
        val error: String = ""
    )

    /**
     * newsletter and offers are the only nullable members and default to null, so an unset flag
     * stays distinct from 0.
     */
    class Fields(
        val itPageGuid2: String = "",
        val countryType: String = "",
        val newsletter: Int? = null,
        val offers: Int? = null,
        val hiddenUserDataUrls: String = "",
        val section: String = "",
        val sToken: String = "",
        val fullName: String = "",
        val email: String = "",
        val password: String = "",
        val province: String = "",
        val townId: String = "",
        val townText: String = "",
        val countryId: String = "",
        val weddingDate: String = "",
        val phone: String = "",
        val role: String = "",
        val legalTerms: String = "",
        val error: String = ""
    )

    class SingleTrack(
        val categoryId: String = "",
        val actionId: String = "",
        val name: String = "",
        val extraData: ExtraData = ExtraData(),
        val fields: Fields = Fields()
    )
}
