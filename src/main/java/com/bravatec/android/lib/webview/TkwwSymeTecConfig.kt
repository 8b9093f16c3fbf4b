package com.bravatec.android.lib.webview

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

/**
 * Pairs an optional event type, null unless given, with the listener that receives SymeTecEvent
 * values.
 */
class TkwwSymeTecConfig(val type: SymeTecEvent.Type? = null, val jsListener: (SymeTecEvent) -> Unit)
