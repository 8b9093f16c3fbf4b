package authcontract

import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_user.managers.Cookies
import java.io.Serializable

/**
 * How the sign-in screen was asked for: from a page's auth gateway (the default) or for a Facebook
 * sign-in. A page names it by its origin string.
 */
sealed class AuthSource : Serializable {
    class Default : AuthSource()

    object Facebook : AuthSource()

    companion object {
        fun fromValue(value: String?): AuthSource =
            if (value.equals("facebook", ignoreCase = true)) Facebook else Default()
    }
}

/** What the sign-in screen (AuthContract) is opened with. */
data class AuthRequest(
    val isRegister: Boolean,
    val gatewayData: AuthJsGatewayData?,
    val source: AuthSource
)

/** What the sign-in screen hands back: the session cookies and the page's callback. */
data class AuthResult(
    val isRegister: Boolean,
    val cookies: Cookies,
    val callback: String?,
    val authMode: AuthSource,
    val userName: String?
)
