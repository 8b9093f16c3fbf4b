package app.usecase.errors

import com.google.gson.annotations.SerializedName

/**
 * The filter request of the directory: the sector or group and the place (town, region, province
 * or geo zone) of the search. [ApiRequestExecutor] hands it to the repository as the repository's
 * input model, by the JSON names that model reads in this order.
 */
class RequestInputBase(
    @SerializedName("city") val sectorId: String?,
    @SerializedName("name") val groupId: String?,
    @SerializedName("zip") val townId: String?,
    @SerializedName("country") val regionId: String?,
    @SerializedName("phone") val provinceId: String?,
    @SerializedName("email") val geoZoneId: String?,
    @SerializedName("active") val isBroadSearch: Boolean,
)
