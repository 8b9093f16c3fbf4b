/*
 * Outcomes of loading or changing a conversation count. Each outcome carries the count and an
 * optional cause as an ErrorResponse. The four subclasses hold the same fields, so consumers tell
 * them apart only by type.
 */
package app.inbox.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationCountState : ErrorResponse() {
    class ConversationCountLoaded(val numConversations: Int, override val cause: Throwable?) :
        ConversationCountState()

    class ConversationCountRefreshed(val numConversations: Int, override val cause: Throwable?) :
        ConversationCountState()

    class ConversationCountUpdated(val numConversations: Int, override val cause: Throwable?) :
        ConversationCountState()

    class ConversationCountFailed(val numConversations: Int, override val cause: Throwable?) :
        ConversationCountState()
}
