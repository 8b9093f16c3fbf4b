/*
 * Serializable event with no payload; as a data object, every decode yields the same single
 * instance.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppOpenApplicationDetailsSettings")
data object AppOpenApplicationDetailsSettings : JavascriptProxyEvent2
