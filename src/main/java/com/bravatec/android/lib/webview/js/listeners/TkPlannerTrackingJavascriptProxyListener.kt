package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.TkPlannerTrackingJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

class TkPlannerTrackingJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
) : TkwwJavascriptProxyListener, TkwwJavascriptProxy, TkPlannerTrackingJavascriptProxy {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }

    /**
     * event is non-null and data is nullable. A null event from the page throws before the
     * tracking default runs.
     */
    @JavascriptInterface
    override fun trackAppEvent(event: String, data: String?) {
        super<TkPlannerTrackingJavascriptProxy>.trackAppEvent(event, data)
    }
}
