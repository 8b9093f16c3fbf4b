/*
 * Closed set of use-case failures, each carrying its underlying cause and built on the library's
 * ErrorResponse.
 */
package guest.rsvp.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class GenericError(override val cause: Throwable?) : UseCaseError()
    class BadRequestError(override val cause: Throwable?) : UseCaseError()
}
