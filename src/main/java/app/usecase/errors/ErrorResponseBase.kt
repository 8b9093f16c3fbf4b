/*
 * Adds a use-case error that carries the cause of a bad or not-found request.
 */
package app.usecase.errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResponseBase : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : ErrorResponseBase()
}
