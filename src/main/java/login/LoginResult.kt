package login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * Result of a login attempt, with its tokens and the granted and denied permissions.
 */
data class LoginResult(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken?,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>,
)
