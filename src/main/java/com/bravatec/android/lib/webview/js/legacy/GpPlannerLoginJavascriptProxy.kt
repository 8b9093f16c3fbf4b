package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

interface GpPlannerLoginJavascriptProxy : JavascriptProxyLogger {
    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun showPostSignupLayer(name: String) {
        jsListener(JavascriptProxyEvent(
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
