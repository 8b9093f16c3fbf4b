/*
 * Sealed error type for use cases, carrying a throwable as its cause.
 */
package guest.events.repository

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class ExceptionError(override val cause: Throwable?) : UseCaseError()
}
