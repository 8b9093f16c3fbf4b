package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * flag must fit in Int; a larger JSON number fails decoding.
 */
@Serializable
@SerialName("net.example.launcher.models.SymeTecMainTabEvent.AppShowElnoRia")
data class AppShowGuestLayer(val flag: Int, val isPusher: Boolean): JavascriptProxyEvent2
