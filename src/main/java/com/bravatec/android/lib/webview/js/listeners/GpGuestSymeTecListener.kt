package com.bravatec.android.lib.webview.js.listeners

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import com.bravatec.android.lib.webview.js.legacy.GpGuestSymeTec
import com.bravatec.android.lib.webview.js.legacy.GpGuestSymeTecWithDefaultParams
import com.bravatec.android.lib.webview.js.unified.TkwwSymeTec

/**
 * Exposes the guest JS bridge methods together with the unified one.
 */
internal class GpGuestSymeTecListener(override val symeTec: (SymeTecEvent) -> Unit) :
    GpGuestSymeTecWithDefaultParams(),
    TkwwSymeTecListener,
    TkwwSymeTec,
    GpGuestSymeTec
