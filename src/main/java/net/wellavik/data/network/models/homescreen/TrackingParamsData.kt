/*
 * Holds show and click tracking parameters as raw, untyped Gson JSON elements.
 */
package net.wellavik.data.network.models.homescreen

import com.google.gson.JsonElement

data class TrackingParamsData(
    val show: JsonElement?,
    val click: JsonElement?
)
