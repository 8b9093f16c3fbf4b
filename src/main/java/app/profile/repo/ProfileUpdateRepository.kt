/*
 * Builds a partial profile update from optional fields and reports whether the server response
 * carried no error. Only non-null, non-empty values go into the request map, so omitted fields are
 * left out rather than cleared, and an empty map is still sent.
 */
package app.profile.repo

import profileapi.ProfileApi
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class ProfileUpdateRepository (
    private val service: ProfileApi,
) {
    fun updateProfile(
        ownerName: String?,
        ownerRole: String?,
        partnerName: String?,
        partnerRole: String?,
        date: String?,
        startTime: String?,
        endTime: String?,
        vendorId: String?,
        vendorName: String?,
        vendorListed: Boolean?,
    ): Single<Boolean> {

        // Keys are the server field names; start and end times are sent under the wedding-prefixed
        // keys.
        val params = mutableMapOf<String, Any>()

        ownerName?.takeIf { it.isNotEmpty() }?.let { params["ownerName"] = it }
        ownerRole?.takeIf { it.isNotEmpty() }?.let { params["ownerRole"] = it }
        partnerName?.takeIf { it.isNotEmpty() }?.let { params["partnerName"] = it }
        partnerRole?.takeIf { it.isNotEmpty() }?.let { params["partnerRole"] = it }
        date?.takeIf { it.isNotEmpty() }?.let { params["date"] = it }
        startTime?.takeIf { it.isNotEmpty() }?.let { params["weddingStartTime"] = it }
        endTime?.takeIf { it.isNotEmpty() }?.let { params["weddingEndTime"] = it }
        vendorId?.takeIf { it.isNotEmpty() }?.let { params["vendorId"] = it }
        vendorName?.takeIf { it.isNotEmpty() }?.let { params["vendorName"] = it }
        // The flag is sent as 1 or 0, and a null flag adds no key.
        vendorListed?.let { params["listedVendor"] = it.toIntFlag() }

        return service.updateProfile(params)
            .subscribeOn(Schedulers.io())
            .map { it.error == null } // success = no error
    }

    /**
     * True gives 1, while both false and null give 0.
     */
    fun Boolean?.toIntFlag(): Int = if (this == true) 1 else 0
}
