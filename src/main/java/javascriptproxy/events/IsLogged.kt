/*
 * Serializable JavascriptProxyEvent2 that carries an optional message and is identified by its
 * fixed serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSessionEvent.IsLogged")
data class IsLogged constructor(val message: String?) : JavascriptProxyEvent2
