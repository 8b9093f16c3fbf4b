package inbox.viewmodel

import androidx.lifecycle.MutableLiveData
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * What the inbox home screen asks of its view model: the list state, folders and categories, the
 * selection of edit mode and the bulk actions on it.
 */
interface InboxActions {
    fun getState(): MutableLiveData<ViewState>
    fun getInboxState(): BehaviorSubject<FolderChangeEvent>
    fun getMessageCount(): BehaviorSubject<Int>
    fun getEditingState(): BehaviorSubject<Boolean>
    fun isEditing(): Boolean
    fun getCategories(): List<InboxResponse.Category>
    fun getFolders(): List<InboxResponse.Folder>
    fun hasFriends(): Boolean
    fun getSelectedCategory(): InboxResponse.Category?
    fun allConversationsRead(): Boolean
    fun selectTab(tab: InboxResponse.Category)
    fun openFolder(folderId: Int, inboxString: String)
    fun setCategory(category: InboxResponse.Category?)
    fun setEditMode(isEditing: Boolean)
    fun setEditingFlag(v: Boolean)
    fun refreshInbox()
    fun loadInbox(resetPagination: Boolean = true, search: String? = null)
    fun incrementMessageCount()
    fun decrementMessageCount()
    fun setCategoryIfEmpty(type: InboxResponse.Category)
    fun search(text: String)
    fun clearCategory()
    fun addSelectedConversations(conversationList: List<InboxResponse.Conversation>)
    fun toggleConversationSelection(conversation: InboxResponse.Conversation)
    fun clearSelection()
    fun hasSelection(): Boolean
    fun getSelectedCount(): Int
    fun markConversationsRead()
    fun markConversationsUnread()
    fun deleteConversations()
    fun archiveConversations()
    fun unarchiveConversations()
    fun getTrackingUrl(): String?
}
