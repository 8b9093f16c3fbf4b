/*
 * Error type that wraps a lower-level cause as a use-case error.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseErrorResponse : ErrorResponse() {

    class WrappedError(override val cause: Throwable?) : UseCaseErrorResponse()
}
