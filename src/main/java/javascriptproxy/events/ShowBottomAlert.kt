package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The type name must match the sender's discriminator string exactly, or decoding fails.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowObneVio")
data class ShowBottomAlert(
  val title: String?,
  val url: String?,
  val type: String?
) : JavascriptProxyEvent2
