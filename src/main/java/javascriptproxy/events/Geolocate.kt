/*
 * Singleton event with no properties, whose encoded form carries only its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.Geolocate")
data object Geolocate : JavascriptProxyEvent2
