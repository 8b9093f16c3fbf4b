package com.bravatec.android.lib.webview.js.legacy

import android.webkit.JavascriptInterface
import json.EventPayloadBuilder
import json.putBoolean
import json.putString
import com.bravatec.android.lib.webview.extensions.decodeBase64
import com.bravatec.android.lib.webview.js.SymeTecLogger
import com.bravatec.android.lib.webview.js.events.SymeTecEvent

internal abstract class GpBusinessSymeTecWithDefaultParams : SymeTecLogger {

    abstract val symeTec: (SymeTecEvent) -> Unit

    @JavascriptInterface
    @JvmOverloads
    fun uploader(
        type: String,
        beforeCallbackBase64: String? = null,
        errorCallbackBase64: String? = null,
        allowMultiple: Boolean = true,
    ) {
        val builder = EventPayloadBuilder()
        builder.putString("type", type)
        // A missing callback stays null instead of being decoded.
        builder.putString("beforeCallback", beforeCallbackBase64?.decodeBase64)
        builder.putString("errorCallback", errorCallbackBase64?.decodeBase64)
        builder.putBoolean("allowMultiple", allowMultiple)
        val payload = builder.build()
        val jsEvent = SymeTecEvent("uploader", payload)
        logJsEvent(jsEvent)
        symeTec(jsEvent)
    }
}
