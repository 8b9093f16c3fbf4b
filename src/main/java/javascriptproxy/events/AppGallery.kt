/*
 * Serializable event holding nullable action and data strings, identified by its main-tab serial
 * name.
 */
package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.AppGallery")
data class AppGallery(
  val action: String?,
  val `data`: String?
) : JavascriptProxyEvent2
