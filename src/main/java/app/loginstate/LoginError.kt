package app.loginstate

import auth.AuthType
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.oauth.managers.model.UserInfo

/**
 * Why a login did not go through, as the login and sign-up forms show it. A social account with no
 * linked account carries its profile, so the sign-up form can be filled with it.
 */
sealed class LoginError : ErrorResponse() {
    class InvalidEmailError : LoginError()
    class InvalidPasswordError : LoginError()
    class GenericAlertError(override val cause: Throwable?) : LoginError()
    class NetworkError(override val cause: Throwable?) : LoginError()
    class SocialAuthError(val userInfo: UserInfo, val authType: AuthType) : LoginError()
}
