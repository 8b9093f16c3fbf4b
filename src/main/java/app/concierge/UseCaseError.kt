/*
 * Error types at the use-case level; ThrowableFailure carries the underlying cause.
 */
package app.concierge

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

    class ThrowableFailure(override val cause: Throwable?) : UseCaseError()

}
