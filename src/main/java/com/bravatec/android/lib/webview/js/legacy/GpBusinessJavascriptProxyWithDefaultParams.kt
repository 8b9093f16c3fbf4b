package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

internal abstract class GpBusinessJavascriptProxyWithDefaultParams : JavascriptProxyLogger {

    abstract val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    @JvmOverloads
    fun uploader(
        type: String,
        beforeCallbackBase64: String? = null,
        errorCallbackBase64: String? = null,
        allowMultiple: Boolean = true,
    ) {
        val payload = buildJsonObject {
            put("type", type)
            // A missing callback stays null instead of being decoded.
            put("beforeCallback", beforeCallbackBase64?.decodeBase64)
            put("errorCallback", errorCallbackBase64?.decodeBase64)
            put("allowMultiple", allowMultiple)
        }
        val jsEvent = JavascriptProxyEvent("uploader", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }
}
