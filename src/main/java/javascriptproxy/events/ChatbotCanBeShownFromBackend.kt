/*
 * Serializable event holding one boolean flag; polymorphic decoding matches it by its serial name,
 * not its class name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.ChatbotCanBeShownFromBackend")
data class ChatbotCanBeShownFromBackend(
    val value: Boolean
) : JavascriptProxyEvent2
