package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSymeTecWithDefaultParams
import com.bravatec.android.lib.webview.js.legacy.GpPlannerModalSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Modal bridge. Unlike the main-tab listener, tabPosition defaults to null here, so callers may
 * leave it out.
 */
class GpPlannerModalSymeTecListener(
    override val symeTec: (SymeTecEvent) -> Unit,
    override val tabPosition: Int? = null,
) :
    GpPlannerSymeTecWithDefaultParams(),
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpPlannerModalSymeTec {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun appHidePusher() {
        super<GpPlannerModalSymeTec>.appHidePusher()
    }

    @JavascriptInterface
    override fun appStats(category: String?, action: String?) {
        super<GpPlannerModalSymeTec>.appStats(category, action)
    }

    /**
     * event is non-null, so a null from the page fails Kotlin's parameter check.
     */
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwSymeTec>.jsEvent(event)
    }

    @JavascriptInterface
    override fun pageClosed() {
        super<GpPlannerModalSymeTec>.pageClosed()
    }
}
