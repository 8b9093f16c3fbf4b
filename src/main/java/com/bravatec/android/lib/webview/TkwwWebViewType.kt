/*
 * Each variant subtype supplies an app name, request headers built from a customer user id, and a
 * JavaScript proxy listener. The proxy names and the header switch have defaults that a subtype
 * can override.
 */
package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.listeners.TkwwJavascriptProxyListener

sealed class TkwwWebViewType(val appVersionName: String) {
    open val legacyJavascriptProxyName = ""
    open val javascriptProxyName = "appProxy"
    open val sendCustomHeaders = true

    abstract val appName: String

    abstract fun customHeaders(customerUserId: String): Map<String, String>
    /**
     * Because type defaults to null and the result is nullable, callers must handle a variant that
     * returns no listener.
     */
    internal abstract fun getJavascriptProxyListener(type: JavascriptProxyEvent.Type? = null, jsListener: (JavascriptProxyEvent) -> Unit): TkwwJavascriptProxyListener?
}
