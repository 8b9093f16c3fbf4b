/*
 * Holds one country record parsed by Gson. Each field is filled from its short key or its
 * upper-case alternate, and it stays null when neither is present.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

import com.google.gson.annotations.SerializedName

class RemoteCountryEntity(
    @SerializedName(value = "id", alternate = ["ID_PAIS"])
    val id: String?,
    @SerializedName(value = "code", alternate = ["CODE_PAIS"])
    val code: String?,
    @SerializedName(value = "desc", alternate = ["DESC_PAIS"])
    val desc: String?,
    @SerializedName(value = "url", alternate = ["URL_PAIS"])
    val url : String?
): RemoteResponse()
