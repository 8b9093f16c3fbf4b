/*
 * Web-view configuration for the "the-bump" app: it sends no custom headers and returns a
 * TheBumpJavascriptProxyListener whatever the event type.
 */
package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent.Type
import com.bravatec.android.lib.webview.js.listeners.TheBumpJavascriptProxyListener
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener

class TheBumpType(appVersionName: String) :
    TkwwWebViewType(appVersionName) {

    override val appName: String = "the-bump"

    override val legacyJavascriptProxyName: String = ""

    /**
     * Returns no headers for any customerUserId.
     */
    override fun customHeaders(customerUserId: String): Map<String, String> = emptyMap()

    override fun getJavascriptProxyListener(
        type: Type?,
        jsListener: (JavascriptProxyEvent) -> Unit
    ): TkwwJavascriptProxyListener = TheBumpJavascriptProxyListener(jsListener)
}
