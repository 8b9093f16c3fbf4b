/*
 * Serializable event payload holding a pending-message count and an active-conversation flag,
 * neither of which may be null.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppMinimizePusher")
data class AppMinimizePusher(
    val numPendingMessages: Int,
    val hasActiveConversations: Boolean,
) : JavascriptProxyEvent2
