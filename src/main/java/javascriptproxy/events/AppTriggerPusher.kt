/*
 * Serializable event with a nullable message and avatar plus a non-null showGlobe flag, tagged by
 * its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppTriggerPusher")
data class AppTriggerPusher(
    val message: String?,
    val avatar: String?,
    val showGlobe: Boolean,
) : JavascriptProxyEvent2
