/*
 * Serializable event carrying an app-linking action, URL and icon, each of which may be null.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppLinking")
data class AppLinking(
	val action: String?,
	val url: String?,
	val icon: String?
): JavascriptProxyEvent2
