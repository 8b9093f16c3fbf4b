/*
 * Use-case error type whose one variant carries the underlying throwable.
 */
package conversation.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseErrorResponse : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : UseCaseErrorResponse()
}
