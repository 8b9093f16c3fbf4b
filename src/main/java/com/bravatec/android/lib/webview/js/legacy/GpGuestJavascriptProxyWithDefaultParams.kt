package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

internal abstract class GpGuestJavascriptProxyWithDefaultParams : JavascriptProxyLogger {

    abstract val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    @JvmOverloads
    fun uploader(
        type: String,
        beforeCallbackBase64: String? = null,
        errorCallbackBase64: String? = null,
    ) {
        val payload = buildJsonObject {
            put("type", type)
            // A null callback skips decoding and stays null.
            put("beforeCallback", beforeCallbackBase64?.decodeBase64)
            put("errorCallback", errorCallbackBase64?.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("uploader", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }
}
