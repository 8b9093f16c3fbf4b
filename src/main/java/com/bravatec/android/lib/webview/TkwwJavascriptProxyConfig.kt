package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

/**
 * Pairs an optional event type, null unless given, with the listener that receives JavascriptProxyEvent
 * values.
 */
class TkwwJavascriptProxyConfig(val type: JavascriptProxyEvent.Type? = null, val jsListener: (JavascriptProxyEvent) -> Unit)
