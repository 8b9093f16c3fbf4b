package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.TkPlannerFragmentSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Combines the unified jsEvent entry point with the fragment callbacks. Each callback names
 * TkPlannerFragmentSymeTec, so that interface's default body runs.
 */
class TkPlannerFragmentSymeTecListener(
    override val symeTec: (SymeTecEvent) -> Unit,
) : TkwwSymeTecListener,
    TkwwSymeTec,
    TkPlannerFragmentSymeTec {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwSymeTec>.jsEvent(event)
    }

    @JavascriptInterface
    override fun onCloseModal() {
        super<TkPlannerFragmentSymeTec>.onCloseModal()
    }

    @JavascriptInterface
    override fun onFavoriteClicked() {
        super<TkPlannerFragmentSymeTec>.onFavoriteClicked()
    }

    /**
     * items is non-null, so a null from the page fails Kotlin's parameter check before delegation.
     */
    @JavascriptInterface
    override fun onMenuItemsReceived(items: String) {
        super<TkPlannerFragmentSymeTec>.onMenuItemsReceived(items)
    }

    /**
     * data may be null, unlike items above.
     */
    @JavascriptInterface
    override fun onModalViewOpened(data: String?) {
        super<TkPlannerFragmentSymeTec>.onModalViewOpened(data)
    }
}
