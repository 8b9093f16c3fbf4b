/*
 * Holds one city record parsed by Gson. Each field reads its short JSON key or its upper-case
 * alternate, and it stays null when neither key appears.
 */
package net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model

import com.google.gson.annotations.SerializedName

class RemoteCityEntity(
    @SerializedName(value = "id", alternate = ["ID_POBLACION"])
    val id: String?,
    @SerializedName(value = "desc", alternate = ["DESC_POBLACION"])
    val desc: String?,
    @SerializedName(value = "region", alternate = ["ID_REGION"])
    val region: String?,
    @SerializedName(value = "regionDesc", alternate = ["DESC_REGION"])
    val regionDesc: String?,
): RemoteResponse()
