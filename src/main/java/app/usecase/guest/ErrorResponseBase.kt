/*
 * Use-case error that carries the Throwable behind it as its cause.
 */
package app.usecase.guest

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResponseBase :
    ErrorResponse() {
    class ThrowableError(
        override val cause: Throwable?,
    ) : ErrorResponseBase()
}
