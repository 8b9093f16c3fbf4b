/*
 * Splits request errors into network and unexpected failures, each with an optional cause.
 */
package app.guestlist.state2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RequestFailure : ErrorResponse() {
    class NetworkFailure(override val cause: Throwable?) : RequestFailure()
    class UnexpectedFailure(override val cause: Throwable?) : RequestFailure()
}
