package app.authentication

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Why a sign-in failed: no account is linked to the social login, the credentials were refused,
 * or the network failed. Each keeps the data layer's error as its cause.
 */
sealed class AuthenticationError : ErrorResponse() {
    class AccountNotLinked(override val cause: Throwable?) : AuthenticationError()
    class Generic(override val cause: Throwable?) : AuthenticationError()
    class Network(override val cause: Throwable?) : AuthenticationError()
}
