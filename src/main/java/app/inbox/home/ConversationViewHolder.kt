/*
 * Fills one ConversationItemView row from an InboxResponse.Conversation and wires its click,
 * long-click and accessibility behaviour. bind runs a fixed series of small setters, each copying
 * one part of the conversation onto the view. The shared InboxHomeHeader's view state is read at
 * bind time and again at tap time. It decides both how the selection marker looks and whether a
 * tap opens the conversation or acts like a long press.
 */
package app.inbox.home

import androidx.recyclerview.widget.RecyclerView
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import inbox.viewmodel.InboxHomeHeader
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import ui.conversation.ConversationItemView
import java.util.Date
import java.util.concurrent.TimeUnit

internal class InboxRoomViewHolder(
    private val inboxHomeHeader: InboxHomeHeader,
    private val conversationItemView: ConversationItemView,
) : RecyclerView.ViewHolder(conversationItemView), ConversationAccessibility {

    /**
     * Called on every rebind, so listeners are reattached each time and capture the conversation
     * currently shown in this recycled row.
     */
    fun bind(
        conversation: InboxResponse.Conversation,
        onConversationClick: (
            uui: String,
            unreadMessageCount: Int,
        ) -> Unit,
        onConversationLongClick: (InboxResponse.Conversation) -> Unit,
    ) {
        bindContact(conversation)
        bindEditMode(conversation)
        bindOnline(conversation)
        bindName(conversation)
        bindMessage(conversation)
        bindDate(conversation)
        bindMessageCounts(conversation)
        bindReminder(conversation)
        conversationItemView.setSafeOnClickListener {
            // Only an explicit true forwards the tap to onConversationLongClick; false or null
            // opens the conversation.
            if (inboxHomeHeader.viewState.editMode != true) {
                onConversationClick(conversation.url, conversation.unreadMessagesCount)
            } else {
                onConversationLongClick(conversation)
            }
        }
        // setOnLongClickListener replaces any earlier listener, so a recycled row never reports
        // its previous conversation.
        conversationItemView.setOnLongClickListener {
            onConversationLongClick(conversation)
            // Returning true consumes the long press, so the normal click handler does not also
            // run for the same gesture.
            true
        }
        // A null editMode counts as off here, the same as in bindEditMode and the click handler.
        conversationItemView.setupAccessibility(
            inboxHomeHeader.viewState.editMode == true,
            inboxHomeHeader.isSearchMode(),
            conversation,
        )
    }

    private fun bindContact(inboxRoom: InboxResponse.Conversation) {
        bindAvatar(inboxRoom.contact)
    }

    private fun bindEditMode(inboxRoom: InboxResponse.Conversation) {
        // Three outcomes: with edit mode off the marker is HIDDEN whatever isSelected says; with
        // edit mode on it is SELECTED or SHOWN according to isSelected.
        conversationItemView.editMode = if (inboxHomeHeader.viewState.editMode == true) {
            if (inboxRoom.isSelected) {
                ConversationItemView.EditMode.SELECTED
            } else {
                ConversationItemView.EditMode.SHOWN
            }
        } else {
            ConversationItemView.EditMode.HIDDEN
        }
    }

    private fun bindDate(inboxRoom: InboxResponse.Conversation) {
        // lastMessageDate holds seconds, while Date expects milliseconds since the epoch, e.g.
        // 1,700,000,000 becomes 1,700,000,000,000.
        conversationItemView.date =
            Date(TimeUnit.SECONDS.toMillis(inboxRoom.lastMessageDate))
    }

    private fun bindMessage(inboxRoom: InboxResponse.Conversation) {
        // A null body is shown as an empty message rather than the text "null".
        conversationItemView.message = inboxRoom.body.orEmpty()
    }

    private fun bindName(inboxRoom: InboxResponse.Conversation) {
        conversationItemView.name = inboxRoom.contact.name
    }

    private fun bindOnline(inboxRoom: InboxResponse.Conversation) {
        conversationItemView.online = inboxRoom.contact.online
    }

    private fun bindReminder(inboxRoom: InboxResponse.Conversation) {
        // A null reminder becomes an empty string, as with the message body.
        conversationItemView.reminder = inboxRoom.reminder.orEmpty()
    }

    private fun bindMessageCounts(inboxRoom: InboxResponse.Conversation) {
        conversationItemView.messageCount = inboxRoom.messagesCount
        conversationItemView.unreadMessageCount = inboxRoom.unreadMessagesCount
    }

    private fun bindAvatar(contact: InboxResponse.Contact) {
        // When the contact has no avatar, url, colorHex and initial are all passed as null.
        conversationItemView.avatar = ConversationItemView.Avatar(
            url = contact.avatar?.imageUrl,
            colorHex = contact.avatar?.colorHex,
            initial = contact.avatar?.initial
        )
    }
}
