/*
 * Serializable event carrying optional extra parameters as one string, which may be null.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.GoogleLoginWithCallback")
data class GoogleLoginWithCallback(
	val extraParams: String?
):JavascriptProxyEvent2
