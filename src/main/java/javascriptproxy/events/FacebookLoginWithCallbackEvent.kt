package javascriptproxy.events

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Facebook login request with a callback.
 * The extra parameters carry additional information for it.
 */
@Serializable
@SerialName("net.wellavik.launcher.models.SymeTecSocialEvent.FacebookLoginWithCallback")
data class FacebookLoginWithCallbackEvent(
    val extraParams: String?
) : JavascriptProxyEvent2 {
    /**
     * Labelled by the serial name's last segment; a null extraParams prints as "null".
     */
    override fun toString() = "FacebookLoginWithCallback(extraParams=$extraParams)"
}
