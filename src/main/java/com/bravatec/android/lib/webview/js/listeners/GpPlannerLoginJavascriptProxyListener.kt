package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerLoginJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSocialJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Exposes the planner login JS bridge methods together with the unified one.
 */
internal class GpPlannerLoginJavascriptProxyListener(override val jsListener: (JavascriptProxyEvent) -> Unit) :
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpPlannerLoginJavascriptProxy,
    GpPlannerPusherJavascriptProxy,
    GpPlannerSocialJavascriptProxy,
    GpPlannerSessionJavascriptProxy,
    GpPlannerTrackingJavascriptProxy
