/*
 * Serializable event with one required Boolean telling whether back navigation is enabled.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.BackNavigation")
data class BackNavigation(
        val enabled: Boolean
) : JavascriptProxyEvent2
