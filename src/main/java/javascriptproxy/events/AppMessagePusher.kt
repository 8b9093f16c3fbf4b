/*
 * Serializable chat-message event; its conversation id is an Int, whereas AppInitPusher declares
 * it as a nullable String.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppMessagePusher")
data class AppMessagePusher(
    val message: String?,
    val numPendingMessages: Int,
    val idConversation: Int
) : JavascriptProxyEvent2
