package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import json.EventPayloadBuilder
import json.putString
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/**
 * Page script calls these by name; action goes out under "method" and the decoded Base64 argument
 * under "param".
 */
internal interface GpGuestSymeTec : SymeTecLogger {

    val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    fun appJavascript(action: String, javascriptEncoded: String, icon: String) {
        val builder = EventPayloadBuilder()
        builder.putString("method", action)
        builder.putString("param", javascriptEncoded.decodeBase64)
        // icon is forwarded as sent, without decoding.
        builder.putString("icon", icon)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appJavascript", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }

    @JavascriptInterface
    fun appLinking(action: String, urlEncoded: String, icon: String) {
        val builder = EventPayloadBuilder()
        builder.putString("method", action)
        builder.putString("param", urlEncoded.decodeBase64)
        builder.putString("icon", icon)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("appLinking", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }
}
