/*
 * Error types reported by use cases; the only subtype carries a bad-request cause.
 */
package auth

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    class BadRequestError(override val cause: Throwable?) : UseCaseError()

}
