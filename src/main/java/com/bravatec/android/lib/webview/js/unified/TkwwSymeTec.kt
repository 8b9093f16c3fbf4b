package com.bravatec.android.lib.webview.js.unified

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The unified entry point of every bridge: the page sends one JSON text,
 * {"event": name, "eventData": {...}}, which becomes the SymeTecEvent of that name.
 */
interface TkwwSymeTec : SymeTecLogger {

    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun jsEvent(event: String) {
        val message = json.parseToJsonElement(event).jsonObject
        val jsEvent = SymeTecEvent(
            event = message.getValue("event").jsonPrimitive.content,
            eventData = message["eventData"] as? JsonObject ?: JsonObject(emptyMap())
        )
        logJsEvent(jsEvent, isLegacy = false)
        symeTec(jsEvent)
    }
}
