package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.JavascriptProxyLogger
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

/**
 * Page script reaches each method by its name, so renaming one breaks the bridge. WebView runs
 * these calls off the main thread, and jsListener is invoked on that same thread.
 */
internal interface GpBusinessJavascriptProxy : JavascriptProxyLogger {

    val jsListener: (JavascriptProxyEvent) -> Unit

    @JavascriptInterface
    fun brandSelected(encodedData: String) {
        val payload = buildJsonObject {
            // Only parameters named as encoded are Base64-decoded; the rest are forwarded as sent.
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("brandSelected", payload)
        // The event is logged before dispatch, so it appears in the log even if the handler
        // throws.
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun navBarMenuOptions(encodedData: String) {
        val payload = buildJsonObject {
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("navBarMenuOptions", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun storefrontSelected(storefrontId: String) {
        val payload = buildJsonObject {
            put("storefrontId", storefrontId)
        }
        val jsEvent = JavascriptProxyEvent("storefrontSelected", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun isLogged(message: String) {
        val payload = buildJsonObject {
            put("message", message)
        }
        val jsEvent = JavascriptProxyEvent("isLogged", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun showBars(visibility: String) {
        val payload = buildJsonObject {
            put("visibility", visibility)
        }
        val jsEvent = JavascriptProxyEvent("showBars", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun appLinking(action: String, encodedData: String) {
        val payload = buildJsonObject {
            // Keys here are "action" and "data"; the guest proxy's appLinking uses "method" and
            // "param" under the same event name.
            put("action", action)
            put("data", encodedData.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("appLinking", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun appStats(action: String, dataEncoded: String) {
        val payload = buildJsonObject {
            put("action", action)
            put("data", dataEncoded.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("appStats", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun appShowElnoRia(flag: Int, isPusher: Boolean) {
        val payload = buildJsonObject {
            // These are sent as typed values rather than strings, unlike every other field in this
            // proxy.
            put("flag", flag)
            put("isPusher", isPusher)
        }
        val jsEvent = JavascriptProxyEvent("appShowElnoRia", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }

    @JavascriptInterface
    fun appGallery(action: String, dataEncoded: String) {
        val payload = buildJsonObject {
            put("action", action)
            put("data", dataEncoded.decodeBase64)
        }
        val jsEvent = JavascriptProxyEvent("appGallery", payload)
        logJsEvent(jsEvent)
        jsListener(jsEvent)
    }
}
