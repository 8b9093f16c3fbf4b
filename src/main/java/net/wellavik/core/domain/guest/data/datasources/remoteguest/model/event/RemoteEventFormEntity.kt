/*
 * Models a remote event form from optional event info, menu and table switches, and tracking data
 * kept as raw, unparsed JSON.
 */
package net.wellavik.core.domain.guest.data.datasources.remoteguest.model.event

import com.google.gson.JsonElement

import com.google.gson.annotations.SerializedName

data class RemoteEventFormEntity(
    val eventInfo: EventInfo? = null,
    val settings: Settings? = null,
    val trackingInfo: JsonElement? = null
) {

    /**
     * The editable flag accepts JSON key "isEditable" or "editable".
     */
    data class EventInfo(
        @SerializedName(value = "isEditable", alternate = ["editable"])
        val editable: Boolean? = null,
        val id: Int? = null,
        val title: String? = null
    )

    /**
     * Each flag accepts its "is"-prefixed key or the bare name, e.g. "isMenuEnabled" or
     * "menuEnabled".
     */
    data class Settings(
        @SerializedName(value = "isMenuEnabled", alternate = ["menuEnabled"])
        val menuEnabled: Boolean? = null,
        @SerializedName(value = "isTableEnabled", alternate = ["tableEnabled"])
        val tableEnabled: Boolean? = null
    )
}
