/*
 * Sealed fetch error type whose only case, NotFoundError, wraps its cause.
 */
package guest.fetch

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FetchUseCaseError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : FetchUseCaseError()
}
