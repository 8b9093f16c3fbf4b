/*
 * The error a guest removal reports when the repository answers NotFound or BadRequest.
 */
package app.guest.remove

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : UseCaseError()
}
