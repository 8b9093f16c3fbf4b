/*
 * Payload-free serializable event, identified in polymorphic decoding only by its serial name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.GoogleLogin")
data object GoogleLogin : JavascriptProxyEvent2
