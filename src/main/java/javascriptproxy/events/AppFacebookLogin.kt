package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This object carries no fields, and its serial name sits under the social events, not the
 * main-tab events.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.AppFacebookLogin")
public data object AppFacebookLogin : JavascriptProxyEvent2
