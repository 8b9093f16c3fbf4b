package app.webdialog

import com.bravatec.android.lib.webview.js.events.JavascriptProxyEvent
import kotlinx.serialization.json.Json

internal class JsonJavascriptProxyEventMapper(private val json: Json) : JavascriptProxyEventMapper {
    /**
     * Matches the exact event name, and unknown names become Unknown. Malformed eventData for a
     * known name makes decoding throw.
     */
    override fun toEvent(event: JavascriptProxyEvent): JavascriptProxyModalEvent = when (event.event) {
        "pageClosed" -> json.decodeFromJsonElement(
            JavascriptProxyModalEvent.PageClosed.serializer(),
            event.eventData
        )
        "showToast" -> json.decodeFromJsonElement(
            JavascriptProxyModalEvent.ShowToast.serializer(),
            event.eventData
        )
        else -> JavascriptProxyModalEvent.Unknown
    }
}
