/*
 * Serializable notification request with title, message and url, all nullable; the serial name is
 * its type tag.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.CreatePushNotification")
data class CreatePushNotification(
    val title: String?,
    val message: String?,
    val url: String?
) : JavascriptProxyEvent2
