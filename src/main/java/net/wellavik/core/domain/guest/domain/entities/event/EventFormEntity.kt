package net.wellavik.core.domain.guest.domain.entities.event

import com.google.gson.JsonElement

import com.google.gson.annotations.SerializedName

/**
 * Domain copy of RemoteEventFormEntity: the same fields and JSON names, so a convert
 * between the two (and on to the screen models) keeps every value.
 */
data class EventFormEntity(
    val eventInfo: EventInfo? = null,
    val settings: Settings? = null,
    val trackingInfo: JsonElement? = null
) {

    /**
     * Nullable Booleans keep "not sent" (null) distinct from false.
     */
    data class EventInfo(
        @SerializedName(value = "isEditable", alternate = ["editable"])
        val editable: Boolean? = null,
        val id: Int? = null,
        val title: String? = null
    )

    data class Settings(
        @SerializedName(value = "isMenuEnabled", alternate = ["menuEnabled"])
        val menuEnabled: Boolean? = null,
        @SerializedName(value = "isTableEnabled", alternate = ["tableEnabled"])
        val tableEnabled: Boolean? = null
    )
}
