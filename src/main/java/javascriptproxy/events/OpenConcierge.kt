/*
 * Serializable event holding avatar and javascript strings, both nullable, identified by its
 * serial name when decoded polymorphically.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecPusherEvent.OpenConcierge")
data class OpenConcierge(
    val avatar: String?,
    val javascript: String?
) : JavascriptProxyEvent2
