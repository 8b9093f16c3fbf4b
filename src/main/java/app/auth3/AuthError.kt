/*
 * Models authentication failures as a sealed hierarchy under ErrorResponse, so a when over
 * AuthError can be exhaustive. Each variant exposes an optional Throwable cause. The nested
 * CauseError branch holds the variants that wrap one, and FilteredCause also keeps the
 * authorized-accounts filter flag.
 */
package app.auth3

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AuthError : ErrorResponse() {

    data class CountriesNotFound(override val cause: Throwable?) : AuthError()
    data class UserNotRegistered(override val cause: Throwable?) : AuthError()
    data class RegistrationNotValidated(override val cause: Throwable?) : AuthError()
    data class NotAuthenticated(override val cause: Throwable?) : AuthError()
    data class TooManyLoginAttempts(override val cause: Throwable?) : AuthError()
    data class EmailInvalid(override val cause: Throwable?) : AuthError()
    data class EmailAlreadyInUse(override val cause: Throwable?) : AuthError()
    data class EmailNotValidated(override val cause: Throwable?) : AuthError()
    /**
     * Among the data classes, only these two default the cause to null, so they can be created
     * without an exception.
     */
    data class InvalidMail(override val cause: Throwable? = null) : AuthError()
    data class InvalidPassword(override val cause: Throwable? = null) : AuthError()

    // Subclasses carry their own cause; the base one stays null
    sealed class CauseError(open override val cause: Throwable? = null) : AuthError() {
        class WrappedCause(override val cause: Throwable?) : CauseError()
        class FilteredCause(val filterByAuthorizedAccounts: Boolean, override val cause: Throwable?) : CauseError()
    }
}
