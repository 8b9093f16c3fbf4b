package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import json.EventPayloadBuilder
import json.putBoolean
import json.putInt
import json.putString
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/**
 * Page script reaches each method by its name, so renaming one breaks the bridge. WebView runs
 * these calls off the main thread, and symeTec is invoked on that same thread.
 */
internal interface GpBusinessSymeTec : SymeTecLogger {

    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun brandSelected(encodedData: String) {
        val builder = EventPayloadBuilder()
        // Only parameters named as encoded are Base64-decoded; the rest are forwarded as sent.
        builder.putString("data", encodedData.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("brandSelected", payload)
        // The event is logged before dispatch, so it appears in the log even if the handler
        // throws.
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun navBarMenuOptions(encodedData: String) {
        val builder = EventPayloadBuilder()
        builder.putString("data", encodedData.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("navBarMenuOptions", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun storefrontSelected(storefrontId: String) {
        val builder = EventPayloadBuilder()
        builder.putString("storefrontId", storefrontId)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("storefrontSelected", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun isLogged(message: String) {
        val builder = EventPayloadBuilder()
        builder.putString("message", message)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("isLogged", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun showBars(visibility: String) {
        val builder = EventPayloadBuilder()
        builder.putString("visibility", visibility)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("showBars", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun appLinking(action: String, encodedData: String) {
        val builder = EventPayloadBuilder()
        // Keys here are "action" and "data"; the guest proxy's appLinking uses "method" and
        // "param" under the same event name.
        builder.putString("action", action)
        builder.putString("data", encodedData.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appLinking", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun appStats(action: String, dataEncoded: String) {
        val builder = EventPayloadBuilder()
        builder.putString("action", action)
        builder.putString("data", dataEncoded.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appStats", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun appShowElnoRia(flag: Int, isPusher: Boolean) {
        val builder = EventPayloadBuilder()
        // These are sent as typed values rather than strings, unlike every other field in this
        // proxy.
        builder.putInt("flag", flag)
        builder.putBoolean("isPusher", isPusher)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appShowElnoRia", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun appGallery(action: String, dataEncoded: String) {
        val builder = EventPayloadBuilder()
        builder.putString("action", action)
        builder.putString("data", dataEncoded.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appGallery", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }
}
