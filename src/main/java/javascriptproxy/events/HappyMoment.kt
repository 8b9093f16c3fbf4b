/*
 * Serializable event carrying a required type string plus tracking and params strings that accept
 * null.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.HappyMoment")
data class HappyMoment(
    val type: String,
    val tracking: String?,
    val params: String?
) : JavascriptProxyEvent2
