/*
 * Defines the closed set of events a conversation screen can receive, so a `when` over them can be
 * exhaustive. Singleton objects signal states with no data. Classes carry a payload: a
 * pending-message count, the loaded conversation, file progress, a message or a vendor status.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model

import java.io.File

sealed class ConversationEvent {
    object Loading : ConversationEvent()
    object Empty : ConversationEvent()
    object ConversationStateChanged : ConversationEvent()
    object ConversationDeleted : ConversationEvent()
    /**
     * Both pending-message events carry the same nullable count, so a receiver can only tell a
     * change from a reset by which class arrives.
     */
    class PendingMessagesChanged(val pendingMessages: Int?) : ConversationEvent()
    class PendingMessagesReset(val pendingMessages: Int?) : ConversationEvent()
    class ConversationLoaded(val conversation: ConversationResponse) : ConversationEvent()
    class FileProgress(val file: File, val progress: Float) : ConversationEvent()
    class FileReady(val file: File) : ConversationEvent()
    class MessageReceived(val message: ConversationResponse.Message) : ConversationEvent()
    class MessageSent(val message: ConversationResponse.Message) : ConversationEvent()
    class VendorStatusChanged(val status: ConversationResponse.VendorStatusOption) :
        ConversationEvent()
}
