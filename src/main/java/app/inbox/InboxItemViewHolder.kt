/*
 * Fills one ConversationItemView from a ConversationEntity; bind is a member extension, so the
 * adapter calls it inside with(holder).
 */
package app.inbox

import androidx.recyclerview.widget.RecyclerView
import app.inbox.entity.ConversationEntity
import java.util.Date
import java.util.concurrent.TimeUnit
import ui.conversation.ConversationItemView

class InboxItemViewHolder(
    private val conversationItemView: ConversationItemView
) : RecyclerView.ViewHolder(conversationItemView) {

    fun ConversationEntity.bind() {
        conversationItemView.name = contact?.name ?: ""
        // lastMessageDate is read as seconds and converted to milliseconds, so 1700 becomes
        // Date(1700000); a null value sets no date.
        conversationItemView.date =
            lastMessageDate?.let { date ->
                Date(
                    TimeUnit.SECONDS.toMillis(date.toLong())
                )
            }
        conversationItemView.message = body ?: ""

        val avatar = contact?.avatar
        conversationItemView.avatar =
            avatar?.let {
                ConversationItemView.Avatar(
                    url = it.photoUrl,
                    colorHex = it.colorHex,
                    initial = it.initial
                )
            }

        // Missing contact data or fields fall back to empty strings, false and zero counts, and
        // every property is assigned, so a recycled row keeps nothing from its previous item.
        conversationItemView.online = contact?.online ?: false
        conversationItemView.reminder = reminder ?: ""
        conversationItemView.messageCount = messagesCount ?: 0
        conversationItemView.unreadMessageCount = unreadMessagesCount ?: 0
    }
}
