package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerLoginSymeTec : SymeTecLogger {
    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        symeTec(SymeTecEvent(
            event = "showPostSignupLayer",
            eventData = buildJsonObject {
                // name arrives Base64-encoded and is decoded before forwarding; the event is
                // logged with the "Login" suffix.
                put("name", name.decodeBase64)
            }
        ).also { logJsEvent(it, LOG_TAG_SUFFIX) })
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Login"
    }
}
