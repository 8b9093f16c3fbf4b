package inbox.viewmodel

import io.reactivex.rxjava3.subjects.BehaviorSubject
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse

/**
 * What the inbox list's header and rows read from the inbox view model: edit and search mode, the
 * message count, the folder and category streams, and the category choice.
 */
interface InboxHomeHeader {
    val viewState: HeaderViewState
    val folderChangeEvents: BehaviorSubject<FolderChangeEvent>
    val isTabSwitching: BehaviorSubject<Boolean>
    fun getMessageCount(): BehaviorSubject<Int>
    fun getCategories(): List<InboxResponse.Category>
    fun getSelectedCategory(): InboxResponse.Category?
    fun selectTab(tab: InboxResponse.Category)
    fun hasFriends(): Boolean
    fun isSearchMode(): Boolean

    class HeaderViewState(val editMode: Boolean?)
}
