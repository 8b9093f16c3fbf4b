package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpBusinessJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpBusinessJavascriptProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Exposes the business JS bridge methods together with the unified one.
 */
internal class GpBusinessJavascriptProxyListener(override val jsListener: (JavascriptProxyEvent) -> Unit) :
    GpBusinessJavascriptProxyWithDefaultParams(),
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpBusinessJavascriptProxy
