/*
 * Serializable event with status, avatar, pending count and conversation id, tagged by its serial
 * name rather than class name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppInitPusher")
data class AppInitPusher(
    val status: String?,
    val avatar: String?,
    val numPendingMessages: Int,
    val idConversation: String?
) : JavascriptProxyEvent2
