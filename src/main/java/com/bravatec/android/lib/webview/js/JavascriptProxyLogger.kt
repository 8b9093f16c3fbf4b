package com.bravatec.android.lib.webview.js

import android.util.Log
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

interface JavascriptProxyLogger {
    fun logJsEvent(
        jsEvent: JavascriptProxyEvent,
        suffix: String = "",
        isLegacy: Boolean = true,
        extra: String = ""
    ) {
        val version = if (isLegacy) "Legacy" else "Unified"
        val suffixText = suffix.takeIf(String::isNotEmpty)?.let { "-$suffix" } ?: ""
        val extraLog = extra.takeIf(String::isNotEmpty)?.let { "$extra: " }.orEmpty()
        // Example: suffix "x", isLegacy false and extra "y" give tag "JavascriptProxy-Unified-x"
        // and message "[uploader] y: JavascriptProxyEvent(...)".
        Log.d("JavascriptProxy-$version$suffixText", "[${jsEvent.event}] $extraLog$jsEvent")
    }
}
