package app.webdialog

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent

internal interface JavascriptProxyEventMapper {
    /**
     * Turns a generic web proxy event into a modal event.
     */
    fun toEvent(event: JavascriptProxyEvent): JavascriptProxyModalEvent
}
