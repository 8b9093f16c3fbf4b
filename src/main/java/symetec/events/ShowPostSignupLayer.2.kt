package symetec.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Unlike the other events, name is non-null, so a null or missing name fails decoding.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecMainTabEvent.ShowPostSignupLayer")
data class ShowPostSignupLayer(
  val name: String
) : SymeTecEvent2
