package com.bravatec.android.lib.webview.js.events

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject

@Serializable
data class JavascriptProxyEvent(
    val event: String,
    val eventData: JsonObject = buildJsonObject {},
) {
    /**
     * Marker for proxy kinds; Unified has one shared instance, and the enums list the planner
     * variants.
     */
    interface Type
    data object Unified: Type
    enum class TkPlanner : Type {
        FRAGMENT,
        TRACKING
    }

    enum class GpPlanner : Type {
        MAIN_TAB, MODAL, CHAT_BOT, LOGIN
    }
}
