package app.webdialog

import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import kotlinx.serialization.json.Json

internal class JsonSymeTecEventMapper(private val json: Json) : SymeTecEventMapper {
    /**
     * Matches the exact event name, and unknown names become Unknown. Malformed eventData for a
     * known name makes decoding throw.
     */
    override fun toEvent(event: SymeTecEvent): SymeTecModalEvent = when (event.event) {
        "pageClosed" -> json.decodeFromJsonElement(
            SymeTecModalEvent.PageClosed.serializer(),
            event.eventData
        )
        "showToast" -> json.decodeFromJsonElement(
            SymeTecModalEvent.ShowToast.serializer(),
            event.eventData
        )
        else -> SymeTecModalEvent.Unknown
    }
}
