package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Minimal bridge. jsEvent is the only method it overrides, and it delegates to TkwwSymeTec's
 * default.
 */
class TkwwUnifiedSymeTecListener(
    override val symeTec: (SymeTecEvent) -> Unit,
) : TkwwSymeTecListener,
    TkwwSymeTec {

    // Overridden here so the bridge method carries @JavascriptInterface on this class.
    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwSymeTec>.jsEvent(event)
    }
}
