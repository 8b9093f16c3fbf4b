/*
 * Serializable event carrying only a pending message count, which must be present when decoded.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppHideAndClosePusher")
data class AppHideAndClosePusher(
        val numPendingMessages: Int,
) : JavascriptProxyEvent2
