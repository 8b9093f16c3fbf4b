/*
 * Use-case errors, currently just one carrying the underlying cause as a Throwable.
 */
package app.guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : UseCaseError()
}
