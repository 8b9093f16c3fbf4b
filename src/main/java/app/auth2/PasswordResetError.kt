/*
 * Defines the password-reset failures that callers can tell apart, each an ErrorResponse that
 * keeps the underlying error as its cause.
 */
package app.auth2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class PasswordResetError : ErrorResponse() {
    class BadRequestError(override val cause: Throwable?) : PasswordResetError()
    class NotFoundError(override val cause: Throwable?) : PasswordResetError()
    class ConflictError(override val cause: Throwable?) : PasswordResetError()
}
