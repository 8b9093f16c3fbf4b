package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpPlannerLoginSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerPusherSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSessionSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerSocialSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpPlannerTrackingSymeTec
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Exposes the planner login JS bridge methods together with the unified one.
 */
internal class GpPlannerLoginSymeTecListener(override val symeTec: (SymeTecEvent) -> Unit) :
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpPlannerLoginSymeTec,
    GpPlannerPusherSymeTec,
    GpPlannerSocialSymeTec,
    GpPlannerSessionSymeTec,
    GpPlannerTrackingSymeTec
