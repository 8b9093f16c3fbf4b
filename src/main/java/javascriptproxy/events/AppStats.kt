/*
 * Serializable event carrying action and data strings; either may be null in the decoded event.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppStats")
data class AppStats(
        val action: String?,
        val data: String?
) : JavascriptProxyEvent2
