package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

/**
 * Page script calls these by name; action goes out under "method" and the decoded Base64 argument
 * under "param".
 */
internal interface GpGuestJavascriptProxy : JavascriptProxyLogger {

    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun appJavascript(action: String, javascriptEncoded: String, icon: String) {
        val payload = buildJsonObject {
            put("method", action)
            put("param", javascriptEncoded.decodeBase64)
            // icon is forwarded as sent, without decoding.
            put("icon", icon)
        }
        val jsEvent = JavascriptProxyEvent("appJavascript", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun appLinking(action: String, urlEncoded: String, icon: String) {
        val payload = buildJsonObject {
            put("method", action)
            put("param", urlEncoded.decodeBase64)
            put("icon", icon)
        }
        val jsEvent = JavascriptProxyEvent("appLinking", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }
}
