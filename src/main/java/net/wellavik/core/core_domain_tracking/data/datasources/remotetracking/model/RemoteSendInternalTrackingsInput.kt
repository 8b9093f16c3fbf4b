package net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model

/**
 * The internal tracking as the API takes it (form field "trackings", as JSON): the domain input's
 * track with its extra data and form fields, under the same names.
 */
class RemoteSendInternalTrackingsInput(val singleTrack: SingleTrack? = null) {

    class ExtraData(
        val insertZone: String? = null,
        val pageGuid: String? = null,
        val url: String? = null,
        val referrer: String? = null,
        val reduced: String? = null,
        val error: String? = null,
    )

    class Fields(
        val itPageGuid2: String? = null,
        val countryType: String? = null,
        val newsletter: Int? = null,
        val offers: Int? = null,
        val hiddenUserDataUrls: String? = null,
        val section: String? = null,
        val sToken: String? = null,
        val fullName: String? = null,
        val email: String? = null,
        val password: String? = null,
        val province: String? = null,
        val townId: String? = null,
        val townText: String? = null,
        val countryId: String? = null,
        val weddingDate: String? = null,
        val phone: String? = null,
        val role: String? = null,
        val legalTerms: String? = null,
        val error: String? = null,
    )

    class SingleTrack(
        val categoryId: String? = null,
        val actionId: String? = null,
        val name: String? = null,
        val extraData: ExtraData? = null,
        val fields: Fields? = null,
    )
}
