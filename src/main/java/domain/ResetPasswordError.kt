package domain

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Why a password reset was not sent. */
sealed class ResetPasswordError : ErrorResponse() {
    /** The address is not an e-mail address. */
    class InvalidEmail : ResetPasswordError()
    /** No account has this address. */
    class UnknownEmail : ResetPasswordError()
}
