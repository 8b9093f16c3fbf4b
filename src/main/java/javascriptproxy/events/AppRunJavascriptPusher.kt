/*
 * Serializable event carrying a nullable command string and a nullable avatar, identified in
 * encoded form by its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.AppRunJavascriptPusher")
data class AppRunJavascriptPusher(
    val command: String?,
    val avatar: String?,
) : JavascriptProxyEvent2
