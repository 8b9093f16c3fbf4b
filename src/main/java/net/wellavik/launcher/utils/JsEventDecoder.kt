package net.wellavik.launcher.utils

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import javascriptproxy.events.JavascriptProxyEvent2

/**
 * Turns an event of a page's JS bridge into the app's event type; [JavascriptProxyEventHandler] is the
 * one implementation.
 */
interface JsEventDecoder {
    fun decode(event: JavascriptProxyEvent): JavascriptProxyEvent2
}
