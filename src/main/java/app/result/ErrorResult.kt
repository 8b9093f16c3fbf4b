/*
 * Sealed error type with two variants, Fault and Failure, each holding an optional cause.
 */
package app.result

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResult : ErrorResponse() {

    class Fault(override val cause: Throwable? = null) : ErrorResult()
    class Failure(override val cause: Throwable? = null) : ErrorResult()

}
