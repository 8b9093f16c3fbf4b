package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Minimal bridge. jsEvent is the only method it overrides, and it delegates to TkwwJavascriptProxy's
 * default.
 */
class TkwwUnifiedJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
) : TkwwJavascriptProxyListener,
    TkwwJavascriptProxy {

    // Overridden here so the bridge method carries @JavascriptInterface on this class.
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }
}
