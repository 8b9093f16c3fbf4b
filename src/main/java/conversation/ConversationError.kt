/*
 * Defines the closed set of conversation errors, each an ErrorResponse with an optional cause that
 * defaults to null, so a when over ConversationError needs no else branch.
 */
package conversation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationError : ErrorResponse() {
    class EmptyMessageError(override val cause: Throwable? = null) : ConversationError()

    class ConversationLoadError(override val cause: Throwable? = null) : ConversationError()
    class ConversationUpdateError(override val cause: Throwable? = null) :
        ConversationError()

    class ConversationSendError(override val cause: Throwable? = null) : ConversationError()

    class ConversationFailure(override val cause: Throwable? = null) : ConversationError()

}
