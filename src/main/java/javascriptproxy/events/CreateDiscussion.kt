/*
 * Serializable event carrying a single message string, which may be null when decoded.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.CreateDiscussion")
data class CreateDiscussion(
    val message: String?
) : JavascriptProxyEvent2
