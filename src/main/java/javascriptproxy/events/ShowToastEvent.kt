package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Shows a toast with the given message and type.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowToast")
data class ShowToastEvent(val type: String?, val message: String) : JavascriptProxyEvent2 {
    /**
     * Label matches the serial name's last segment rather than the class name.
     */
    override fun toString() = "ShowToast(type=$type, message=$message)"
}
