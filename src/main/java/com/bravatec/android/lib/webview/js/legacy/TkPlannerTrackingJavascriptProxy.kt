package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal interface TkPlannerTrackingJavascriptProxy : JavascriptProxyLogger {

    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun trackAppEvent(eventName: String, jsonString: String?) {
        // The event is logged before jsListener receives it.
        jsListener(
            JavascriptProxyEvent(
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
