/*
 * Serializable JavascriptProxyEvent2 that carries a nullable value and is identified by its fixed
 * serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.OnGUIDReceived")
data class OnGUIDReceived(val value: String?) : JavascriptProxyEvent2
