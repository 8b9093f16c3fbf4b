package net.wellavik.launcher.utils

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import symetec.events.SymeTecEvent2

/**
 * Turns an event of a page's JS bridge into the app's event type; [SymeTecEventHandler] is the
 * one implementation.
 */
interface JsEventDecoder {
    fun decode(event: SymeTecEvent): SymeTecEvent2
}
