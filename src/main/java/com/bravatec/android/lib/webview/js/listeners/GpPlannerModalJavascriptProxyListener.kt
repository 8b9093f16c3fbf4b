package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerJavascriptProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.legacy.GpPlannerModalJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Modal bridge. Unlike the main-tab listener, tabPosition defaults to null here, so callers may
 * leave it out.
 */
class GpPlannerModalJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
    override val tabPosition: Int? = null,
) :
    GpPlannerJavascriptProxyWithDefaultParams(),
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpPlannerModalJavascriptProxy {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun appHidePusher() {
        super<GpPlannerModalJavascriptProxy>.appHidePusher()
    }

    @JavascriptInterface
    override fun appStats(category: String?, action: String?) {
        super<GpPlannerModalJavascriptProxy>.appStats(category, action)
    }

    /**
     * event is non-null, so a null from the page fails Kotlin's parameter check.
     */
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }

    @JavascriptInterface
    override fun pageClosed() {
        super<GpPlannerModalJavascriptProxy>.pageClosed()
    }
}
