package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpGuestJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpGuestJavascriptProxyWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Exposes the guest JS bridge methods together with the unified one.
 */
internal class GpGuestJavascriptProxyListener(override val jsListener: (JavascriptProxyEvent) -> Unit) :
    GpGuestJavascriptProxyWithDefaultParams(),
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpGuestJavascriptProxy
