/*
 * Use-case error whose only subclass exposes the throwable it wraps as its cause.
 */
package app.messaging.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MessageUseCaseError : ErrorResponse() {
    class WrappedError(cause: Throwable?) : MessageUseCaseError() {
        override val cause: Throwable? = cause
    }
}
