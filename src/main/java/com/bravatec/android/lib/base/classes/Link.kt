/*
 * Holds a titled URL with tracking parameters kept as raw Gson JSON, defaulting to an empty
 * object.
 */
package com.bravatec.android.lib.base.classes

import com.google.gson.JsonElement
import com.google.gson.JsonObject

data class Link (
    val title: String = "",
    val url: String = "",
    val trackingParams: JsonElement = JsonObject()
)
