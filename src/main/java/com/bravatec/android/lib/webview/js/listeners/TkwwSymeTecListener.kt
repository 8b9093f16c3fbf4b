package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.Json

/**
 * Shared parser for the page's payloads. It accepts lenient JSON and skips unknown keys.
 */
val json = Json {
    isLenient = true
    ignoreUnknownKeys = true
}

/**
 * What every JS proxy object of the WebView is: it turns each call of the page into a
 * SymeTecEvent for symeTec.
 */
interface TkwwSymeTecListener {
    val symeTec: (SymeTecEvent) -> Unit
}
