/*
 * Flags-specific ErrorResponse subtype; NotFoundError keeps the underlying error as its cause.
 */
package guest.flags

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : UseCaseError()
}
