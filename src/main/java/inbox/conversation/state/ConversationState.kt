/*
 * Models the conversation screen as one of four states, where only MessageReceived carries data: a
 * single conversation message.
 */
package inbox.conversation.state

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse

sealed class ConversationState {
    object Idle : ConversationState()
    object Loading : ConversationState()
    object Error : ConversationState()
    class MessageReceived(val message: ConversationResponse.Message) : ConversationState()
}
