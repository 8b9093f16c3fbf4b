/*
 * Error type for conversation state changes that wraps any Throwable as its cause.
 */
package messages.conversations

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationStateError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : ConversationStateError()
}
