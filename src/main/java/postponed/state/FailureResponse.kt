/*
 * Error response types, where each subtype carries an optional underlying throwable as its cause.
 */
package postponed.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FailureResponse : ErrorResponse() {
    class ThrowableFailure(override val cause: Throwable?) : FailureResponse()
    class WrappedFailure(override val cause: Throwable?) : FailureResponse()
}
