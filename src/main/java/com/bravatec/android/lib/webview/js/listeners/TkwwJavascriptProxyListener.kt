package com.bravatec.android.lib.webview.js.listeners

import kotlinx.serialization.json.Json

/**
 * Shared parser for the page's payloads. It accepts lenient JSON and skips unknown keys.
 */
val json = Json {
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * An object a web page calls through the JavaScript bridge; [com.bravatec.android.lib.webview.TkwwWebView]
 * adds it to the page under the type's proxy names.
 */
interface TkwwJavascriptProxyListener
