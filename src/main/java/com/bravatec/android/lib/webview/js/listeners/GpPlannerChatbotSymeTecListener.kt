package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Exposes the planner chatbot JS bridge methods together with the unified one.
 */
internal class GpPlannerChatbotSymeTecListener(override val symeTec: (SymeTecEvent) -> Unit) :
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpPlannerPusherSymeTec,
    GpPlannerSessionSymeTec,
    GpPlannerTrackingSymeTec
