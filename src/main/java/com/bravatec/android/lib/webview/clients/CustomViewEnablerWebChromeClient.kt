/*
 * Adds fullscreen custom-view hooks to the config-driven chrome client, calling each config hook
 * after the platform default has run.
 */
package com.bravatec.android.lib.webview.clients

import android.view.View
import android.webkit.WebChromeClient.CustomViewCallback
import com.bravatec.android.lib.webview.TkwwWebViewConfig

class CustomViewEnablerWebChromeClient(
    private val config: TkwwWebViewConfig.WebChromeClient,
) : WebChromeClient(config) {

    override fun onHideCustomView() {
        super.onHideCustomView()
        config.onHideCustomView?.invoke()
    }

    override fun onShowCustomView(
        view: View?,
        callback: CustomViewCallback?,
    ) {
        super.onShowCustomView(view, callback)
        // A null view or callback skips the hook, so the hook always receives non-null arguments
        // along with the same config.
        if (view != null && callback != null) config.onShowCustomView?.invoke(
            view,
            callback,
            config,
        )
    }

}
