package com.bravatec.android.lib.webview.js.listeners

import android.webkit.JavascriptInterface
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.TkPlannerFragmentJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Combines the unified jsEvent entry point with the fragment callbacks. Each callback names
 * TkPlannerFragmentJavascriptProxy, so that interface's default body runs.
 */
class TkPlannerFragmentJavascriptProxyListener(
    override val jsListener: (JavascriptProxyEvent) -> Unit,
) : TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    TkPlannerFragmentJavascriptProxy {

    // Overridden here so every bridge method carries @JavascriptInterface on this class.

    @JavascriptInterface
    override fun jsEvent(event: String) {
        super<TkwwJavascriptProxy>.jsEvent(event)
    }

    @JavascriptInterface
    override fun onCloseModal() {
        super<TkPlannerFragmentJavascriptProxy>.onCloseModal()
    }

    @JavascriptInterface
    override fun onFavoriteClicked() {
        super<TkPlannerFragmentJavascriptProxy>.onFavoriteClicked()
    }

    /**
     * items is non-null, so a null from the page fails Kotlin's parameter check before delegation.
     */
    @JavascriptInterface
    override fun onMenuItemsReceived(items: String) {
        super<TkPlannerFragmentJavascriptProxy>.onMenuItemsReceived(items)
    }

    /**
     * data may be null, unlike items above.
     */
    @JavascriptInterface
    override fun onModalViewOpened(data: String?) {
        super<TkPlannerFragmentJavascriptProxy>.onModalViewOpened(data)
    }
}
