package com.bravatec.android.lib.webview.js.unified

import android.util.Log
import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.listeners.json
import kotlinx.serialization.SerializationException

/**
 * The unified bridge: the page sends every event through [jsEvent] as JSON,
 * `{"event": "name", "eventData": {...}}`, which reaches [symeTec] as a [SymeTecEvent].
 */
interface TkwwSymeTec : SymeTecLogger {

    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun jsEvent(event: String) {
        val jsEvent = try {
            json.decodeFromString(SymeTecEvent.serializer(), event)
        } catch (exception: SerializationException) {
            Log.e("JavascriptProxy-Unified", "Event not understood: $event", exception)
            return
        }
        logJsEvent(jsEvent, isLegacy = false)
        symeTec(jsEvent)
    }
}
