package app.conversations

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationStateError : ErrorResponse() {
    /** The input could not be read (converted) into a request. */
    class ReadError(override val cause: Throwable?) : ConversationStateError()

    /** The read state could not be written: the call failed. */
    class WriteError(override val cause: Throwable?) : ConversationStateError()
}
