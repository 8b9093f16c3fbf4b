package tracking

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Tracking of a home-screen element as the domain entities carry it: the show event stays raw
 * JSON, the click event is read into its fields (TrackingParamsMapper). The presentation mappers
 * turn it into trackingparams.TrackingParams.
 */
data class TrackingParamsData(
    val show: JsonElement?,
    val click: TrackClickData?
)

/**
 * The click event's fields as the API sends them; nothing is checked here (TrackClick.javascript
 * checks them when read).
 */
data class TrackClickData(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteraction: Int?,
    val vendorId: String?,
    val href: String?,
    val thumbId: String?,
    val originZone: String?
)

object TrackingParamsMapper {

    /**
     * A click that is no JSON object (absent, null, array or primitive) gives a null click.
     */
    fun toTrackingParams(data: net.wellavik.data.network.models.homescreen.TrackingParamsData): TrackingParamsData =
        TrackingParamsData(
            show = data.show,
            click = data.click?.takeIf { it.isJsonObject }?.let { Gson().fromJson(it, TrackClickData::class.java) }
        )
}
