package app.webdialog

import com.bravatec.android.lib.webview.js.events.SymeTecEvent

internal interface SymeTecEventMapper {
    /**
     * Turns a generic web proxy event into a modal event.
     */
    fun toEvent(event: SymeTecEvent): SymeTecModalEvent
}
