/*
 * Use-case errors; RequestError carries the NotFound or BadRequest error as its cause.
 */
package app.location.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError: ErrorResponse() {
    class RequestError(override val cause: Throwable?): UseCaseError()
}
