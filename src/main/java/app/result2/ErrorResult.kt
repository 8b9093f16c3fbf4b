/*
 * Sealed error types that wrap the throwable behind a failed operation, split into network
 * failures and unknown failures.
 */
package app.result2

import com.bravatec.android.lib.base.classes.ErrorResponse

internal sealed class ErrorResult : ErrorResponse() {
    class NetworkFailure(cause: Throwable?) : ErrorResult() {
        override val cause: Throwable? = cause
    }
    class UnknownFailure(cause: Throwable?) : ErrorResult() {
        override val cause: Throwable? = cause
    }
}
