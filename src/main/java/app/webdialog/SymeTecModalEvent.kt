package app.webdialog

import kotlinx.serialization.Serializable

internal sealed interface SymeTecModalEvent {

    @Serializable
    data object PageClosed : SymeTecModalEvent

    /**
     * Not serializable, because it is built directly for unknown names and never decoded.
     */
    data object Unknown : SymeTecModalEvent

    @Serializable
    data class ShowToast(val type: String?, val message: String) : SymeTecModalEvent
}
