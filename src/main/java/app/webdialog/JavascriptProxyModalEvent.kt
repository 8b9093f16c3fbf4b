package app.webdialog

import kotlinx.serialization.Serializable

internal sealed interface JavascriptProxyModalEvent {

    @Serializable
    data object PageClosed : JavascriptProxyModalEvent

    /**
     * Not serializable, because it is built directly for unknown names and never decoded.
     */
    data object Unknown : JavascriptProxyModalEvent

    @Serializable
    data class ShowToast(val type: String?, val message: String) : JavascriptProxyModalEvent
}
