package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Page bridge with no legacy supertype. jsEvent is the only method it overrides.
 */
class TheBumpJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
) :
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy {

    // Overridden here so the bridge method carries @JavascriptInterface on this class.
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }
}
