package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerTrackingSymeTec : SymeTecLogger {

    /**
     * action is forwarded as given. dataEncoded is Base64-decoded first; a null stays null and is
     * sent as JsonNull.
     */
    @JavascriptInterface
    fun trackNative(action: String?, dataEncoded: String?) {
        symeTec.invoke(
            SymeTecEvent(
                "trackNative",
                buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                },
            ).also { symeTecEvent ->
                logJsEvent(symeTecEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Tracking"
    }

    val symeTec: (SymeTecEvent) -> Unit
}
