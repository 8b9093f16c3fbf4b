package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.TkPlannerTrackingSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

class TkPlannerTrackingSymeTecListener(
    override val symeTec: (SymeTecEvent) -> Unit,
) : TkwwSymeTecListener, TkwwSymeTec, TkPlannerTrackingSymeTec {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwSymeTec>.jsEvent(event)
    }

    /**
     * event is non-null and data is nullable. A null event from the page throws before the
     * tracking default runs.
     */
    @JavascriptInterface
    override fun trackAppEvent(event: String, data: String?) {
        super<TkPlannerTrackingSymeTec>.trackAppEvent(event, data)
    }
}
