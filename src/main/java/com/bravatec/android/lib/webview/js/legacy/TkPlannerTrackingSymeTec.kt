package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal interface TkPlannerTrackingSymeTec : SymeTecLogger {

    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun trackAppEvent(eventName: String, jsonString: String?) {
        // The event is logged before symeTec receives it.
        symeTec(
            SymeTecEvent(
                "trackAppEvent",
                buildJsonObject {
                    put("eventName", eventName)
                    // A null jsonString is stored as JSON null, so the key is always present.
                    put("jsonString", jsonString)
                }
            ).also { logJsEvent(it) }
        )
    }
}
