/*
 * Models the inbox payload: counts and flags plus lists of categories, folders and conversations,
 * each conversation naming its contact and type. Nested companions hold fixed category and folder
 * ids, and @Keep retains the names Gson mapping uses.
 */
package net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model

import androidx.annotation.Keep
import com.bravatec.android.lib.base.interfaces.pagination.PaginationItem
import com.google.gson.annotations.SerializedName
import model.InboxItem
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.planner.features.inbox.presentation.commons.model.Avatar

@Keep
class InboxResponse(
    val hasFriends: Boolean,
    val conversationsCount: Int,
    val categories: List<Category> = arrayListOf(),
    val folders: List<Folder> = arrayListOf(),
    val conversations: List<Conversation> = arrayListOf(),
    val trackingInfo: NativeDataTracking?,
    val pendingMessages: Int
) {
    @Keep
    class Category(
        val id: Int,
        val title: String
    ) {
        companion object {
            const val ALL_ID = 0
            const val PRIVATE_MESSAGES_ID = 3
            const val VENDOR_MESSAGES_ID = 16
        }
    }

    /**
     * Unlike Category this is a data class, so Folders with equal id and title compare equal, as
     * does FolderChangeEvent.
     */
    @Keep
    data class Folder(
        val id: Int,
        val title: String
    ) {
        /**
         * The companion is named Type, so ids read as Folder.INBOX or Folder.Type.INBOX.
         */
        companion object Type {
            const val INBOX = 1
            const val SENT = 8
            const val UNREAD = 9
            const val ARCHIVED = 10
        }
    }

    @Keep
    class Conversation(
        override val id: Int,
        val folderId: Int,
        var body: String?,
        var messagesCount: Int,
        var lastMessageDate: Long,
        var unreadMessagesCount: Int,
        var read: Boolean,
        val reminder: String?,
        val contact: Contact,
        val archived: Boolean,
        val url: String,
        val type: ConversationType,
        var isSelected: Boolean = false
    ) : InboxItem, PaginationItem {
        /**
         * Derived from the contact's name on each read, with no stored field.
         */
        override val title: String
            get() = contact.name
    }

    @Keep
    class Contact(
        val id: Int,
        val name: String,
        val online: Boolean,
        val avatar: Avatar? = null
    )

    @Keep
    enum class ConversationType {
        /**
         * Gson maps the JSON strings "0" and "1" to these constants; other values give null.
         */
        @SerializedName("0") VENDOR,
        @SerializedName("1") OTHER
    }
}
