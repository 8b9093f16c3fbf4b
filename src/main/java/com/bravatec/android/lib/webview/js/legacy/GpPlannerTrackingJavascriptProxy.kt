package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerTrackingJavascriptProxy : JavascriptProxyLogger {

    /**
     * action is forwarded as given. dataEncoded is Base64-decoded first; a null stays null and is
     * sent as JsonNull.
     */
    @JavascriptInterface
    fun trackNative(action: String?, dataEncoded: String?) {
        jsListener.invoke(
            JavascriptProxyEvent(
                "trackNative",
                buildJsonObject {
                    put("action", action)
                    put("data", dataEncoded?.decodeBase64)
                },
            ).also { javascriptProxyEvent ->
                logJsEvent(javascriptProxyEvent, LOG_TAG_SUFFIX)
            }
        )
    }

    companion object {
        private const val LOG_TAG_SUFFIX = "Tracking"
    }

    val jsListener: (JavascriptProxyEvent) -> Unit
}
