package com.bravatec.android.lib.webview.js.unified

import android.util.Log
import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.listeners.json
import kotlinx.serialization.SerializationException

/**
 * The unified bridge: the page sends every event through [jsEvent] as JSON,
 * `{"event": "name", "eventData": {...}}`, which reaches [jsListener] as a [JavascriptProxyEvent].
 */
interface TkwwJavascriptProxy : JavascriptProxyLogger {

    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun jsEvent(event: String) {
        val jsEvent = try {
            json.decodeFromString(JavascriptProxyEvent.serializer(), event)
        } catch (exception: SerializationException) {
            Log.e("JavascriptProxy-Unified", "Event not understood: $event", exception)
            return
        }
        logJsEvent(jsEvent, isLegacy = false)
        jsListener(jsEvent)
    }
}
