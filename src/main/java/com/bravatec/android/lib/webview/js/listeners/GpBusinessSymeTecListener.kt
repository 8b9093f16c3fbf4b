package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpBusinessSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpBusinessSymeTecWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Exposes the business JS bridge methods together with the unified one.
 */
internal class GpBusinessSymeTecListener(override val symeTec: (SymeTecEvent) -> Unit) :
    GpBusinessSymeTecWithDefaultParams(),
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpBusinessSymeTec
