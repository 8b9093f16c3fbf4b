package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionJavascriptProxy
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingJavascriptProxy
import com.bravatec.android.lib.webview.js.unified.TkwwJavascriptProxy

/**
 * Exposes the planner chatbot JS bridge methods together with the unified one.
 */
internal class GpPlannerChatbotJavascriptProxyListener(override val jsListener: (JavascriptProxyEvent) -> Unit) :
    TkwwJavascriptProxyListener,
    TkwwJavascriptProxy,
    GpPlannerPusherJavascriptProxy,
    GpPlannerSessionJavascriptProxy,
    GpPlannerTrackingJavascriptProxy
