package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import json.EventPayloadBuilder
import json.putString
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

internal abstract class GpGuestSymeTecWithDefaultParams : SymeTecLogger {

    abstract val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    @JvmOverloads
    fun uploader(
        type: String,
        beforeCallbackBase64: String? = null,
        errorCallbackBase64: String? = null,
    ) {
        val builder = EventPayloadBuilder()
        builder.putString("type", type)
        // A null callback skips decoding and stays null.
        builder.putString("beforeCallback", beforeCallbackBase64?.decodeBase64)
        builder.putString("errorCallback", errorCallbackBase64?.decodeBase64)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("uploader", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }
}
