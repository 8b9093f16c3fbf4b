/*
 * Events the inbox emits when conversations are added, removed, read, archived or get pending
 * messages, when the inbox loads, and when a message is selected.
 */
package app.inbox.state

import model.InboxItem
import inboxitems.InboxItemsProvider

import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

sealed class InboxEvent {
    class ConversationIdsRemoved(val idList: List<Int>) : InboxEvent()
    class ConversationIdsAdded(val idList: List<Int>) : InboxEvent()
    /**
     * pendingMessages is nullable, so consumers must handle ids that arrive without a count.
     */
    class ConversationIdsWithPending(val idList: List<Int>, val pendingMessages: Int?) :
        InboxEvent()

    class ConversationIdsRead(val idList: List<Int>, val pendingMessages: Int?) : InboxEvent()
    class ConversationIdsArchived(val idList: List<Int>) : InboxEvent()
    /**
     * Also an InboxItemsProvider, so it can be passed wherever inbox items are expected; the items
     * are the loaded response's conversations.
     */
    class InboxLoaded(val inbox: InboxResponse) : InboxEvent(), InboxItemsProvider {
        override fun getInboxItems(): List<InboxItem> {
            return inbox.conversations
        }
    }
    class InboxMessageSelected(val message: ConversationResponse.Message) : InboxEvent()
}
