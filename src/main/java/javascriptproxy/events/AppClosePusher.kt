/*
 * Serializable event with a pending message count and a hide flag, both required when decoded.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppClosePusher")
data class AppClosePusher(
        val numPendingMessages: Int,
        val hide: Boolean
) : JavascriptProxyEvent2
