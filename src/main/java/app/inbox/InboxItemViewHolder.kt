package app.inbox

import androidx.recyclerview.widget.RecyclerView
import app.inbox.entity.ConversationEntity2
import java.util.Date
import java.util.concurrent.TimeUnit
import conversation.ConversationItemView

class InboxItemViewHolder(
    private val conversationItemView: ConversationItemView
) : RecyclerView.ViewHolder(conversationItemView) {

    fun ConversationEntity2.bind() {
        // Missing fields fall back to empty text, false or 0 so every setter runs on each bind and
        // a recycled row keeps nothing from its previous conversation.
        conversationItemView.setName(contact?.name ?: "")
        conversationItemView.setDate(
            lastMessageDate?.let { date ->
                Date(
                    TimeUnit.SECONDS.toMillis(date.toLong())
                )
            }
        )
        conversationItemView.setMessage(
            body ?: ""
        )

        val avatar = contact?.avatar
        // No avatar passes null rather than empty avatar data.
        conversationItemView.setAvatar(
            avatar?.let {
                ConversationItemView.AvatarData2(
                    avatarUrl = it.photoUrl,
                    color = it.colorHex,
                    initials = it.initial
                )
            }
        )

        conversationItemView.setOnline(contact?.online ?: false)
        conversationItemView.setReminder(
            reminder ?: ""
        )
        conversationItemView.setMessageCount(
            messagesCount ?: 0
        )
        conversationItemView.setUnreadMessageCount(
            unreadMessagesCount ?: 0
        )
    }
}
