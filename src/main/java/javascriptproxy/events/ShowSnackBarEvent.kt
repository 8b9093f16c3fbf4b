package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Shows a snack bar with the given title, url, type and origin.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowSnackBar")
data class ShowSnackBarEvent(
    val title: String?,
    val url: String?,
    val type: String,
    val origin: String
) : JavascriptProxyEvent2 {
    /**
     * Labelled by the serial name's last segment, not the class name; null fields print "null".
     */
    override fun toString() =  "ShowSnackBar(title=$title, url=$url, type=$type, origin=$origin)"
}
