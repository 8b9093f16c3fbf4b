/*
 * Serializable JavascriptProxyEvent2 carrying nullable action and data strings, identified by its
 * @SerialName value.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.example.launcher.models.SymeTecMainTabEvent.AppShare")
data class AppShare(val action: String?, val data: String?): JavascriptProxyEvent2
