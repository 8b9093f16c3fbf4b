package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * This object carries no fields, and its type name sits under JavascriptProxySocialEvent, not
 * JavascriptProxyMainTabEvent.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.AppFacebookLogin")
public data object AppFacebookLogin : JavascriptProxyEvent2
