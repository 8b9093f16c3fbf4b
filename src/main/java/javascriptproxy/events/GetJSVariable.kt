/*
 * Serializable event pairing a nullable variable name with a nullable string value, identified by
 * its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.GetJSVariable")
data class GetJSVariable(
    val variable: String?,
    val value: String?,
) : JavascriptProxyEvent2
