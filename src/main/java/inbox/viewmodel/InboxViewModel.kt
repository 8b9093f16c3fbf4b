/*
 * Drives an inbox screen: it loads paged conversation lists, listens for real-time messages,
 * tracks a selection of conversations and runs bulk read, unread, delete, archive and unarchive
 * requests on that selection. Each request is an RxJava Single or stream that runs on the io
 * scheduler, turns thrown errors into a Failure result and is observed on the main scheduler. Each
 * subscription is kept in the shared compositeDisposable until onCleared. Results reach the UI as
 * ViewState values in one LiveData: inbox loads set it directly, while bulk actions first post
 * Waiting and then a content event or an error. Category, folder events, message count and editing
 * state live in fields and BehaviorSubjects that the load and edit-mode paths read back.
 */
package inbox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import app.conversations.ConversationStateError
import app.conversations.ConversationStateService
import app.conversations2.ConversationError
import app.conversations2.ConversationSearch
import app.inbox.state.ConversationCountState
import app.inbox.state.InboxEvent
import chat.remote.ResultFetcher
import conversation.state.ConversationStateUseCase
import conversation.state.UseCaseErrorResponse
import messages.conversations.ConversationStateChanger
import messages.conversations.ConversationStateError as DeleteConversationsError

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.interfaces.pagination.PaginationManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import java.util.ArrayList
import java.util.Date

import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.FolderChangeEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.kotlin.addTo
import viewmodel.PickerViewModel

class InboxViewModel(
    private val getInboxUseCase: ConversationSearch,
    private val changeReadStateUC: ConversationStateService,
    private val changeArchiveStateUC: ConversationStateUseCase,
    private val deleteConversationsUC: ConversationStateChanger,
    private val conversationInRealTime: ResultFetcher,
    private val analyticsUtils: AnalyticsUtils
) : ViewModel(),
    InboxActions,
    InboxHomeHeader,
    PaginationManager,
    PickerViewModel,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Chosen category. When its id is not 0, it takes priority over the current folder id as the
     * filter for inbox requests.
     */
    private var selectedCategory: InboxResponse.Category? = null
    private var editing: Boolean = false
    /**
     * Last successful inbox payload, stored in onInboxLoaded. Categories, folders and hasFriends
     * read from it, and fall back to empty or false until the first load succeeds.
     */
    private var inboxResponse: InboxResponse? = null

    override val initPage = 1

    override var nextPage: Int = initPage
    override var hasMoreItems: Boolean = true

    /**
     * Currently selected conversations. Every bulk action builds its request from this list, and
     * getSelectedCount is its size.
     */
    private val conversations: MutableList<InboxResponse.Conversation> = mutableListOf()

    /**
     * Guards subscribeToMessages so the real-time stream is opened once, after the first
     * successful inbox load.
     */
    private var messagesSubscribed = false

    /**
     * Each lazy holder creates its LiveData or subject on first access, and the getters below
     * always return that same instance.
     */
    private val stateLiveData = lazy { MutableLiveData<ViewState>() }

    /**
     * Starts at 0, so the increment and decrement helpers always find a value to adjust.
     */
    private val messageCountSubject = lazy { BehaviorSubject.createDefault(0) }

    private val inboxStateSubject = lazy { BehaviorSubject.create<FolderChangeEvent>() }

    private val editingSubject = lazy { BehaviorSubject.createDefault(false) }

    /**
     * Handle of the latest inbox request, kept so that a new load can drop the previous one.
     */
    private var messageSubscription: Disposable? = null

    private var trackingUrl: String? = null

    private var searchMode = false

    override val isTabSwitching: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)

    /**
     * Built fresh on each read from the current value of the editing subject.
     */
    override val viewState: InboxHomeHeader.HeaderViewState
        get() = InboxHomeHeader.HeaderViewState(getEditingState().value)

    override val folderChangeEvents: BehaviorSubject<FolderChangeEvent>
        get() = getInboxState()

    override fun isSearchMode(): Boolean = searchMode

    fun setSearchMode(isSearchMode: Boolean) {
        searchMode = isSearchMode
    }

    override fun getState(): MutableLiveData<ViewState> = stateLiveData.value

    override val viewStates: LiveData<ViewState>
        get() = getState()

    override fun getInboxState(): BehaviorSubject<FolderChangeEvent> = inboxStateSubject.value

    override fun getMessageCount() = messageCountSubject.value

    override fun getEditingState(): BehaviorSubject<Boolean> = editingSubject.value

    override fun isEditing(): Boolean = editing

    override fun getCategories(): List<InboxResponse.Category> = inboxResponse?.categories ?: emptyList()

    override fun getFolders(): List<InboxResponse.Folder> = inboxResponse?.folders ?: ArrayList()

    override fun hasFriends(): Boolean = inboxResponse?.hasFriends ?: false

    override fun getSelectedCategory(): InboxResponse.Category? = selectedCategory

    override fun allConversationsRead() = conversations.all { it.unreadMessagesCount > 0 }

    override fun selectTab(tab: InboxResponse.Category) {
        // Reselecting the current tab does nothing, so there is no reload and no tab-switch
        // signal. The flag set below is cleared in onInboxState once the load finishes.
        if (getSelectedCategory()?.id == tab.id) return
        setCategory(tab)
        isTabSwitching.onNext(true)
        loadInbox()
    }

    /**
     * Sets the category from the folder id and announces the change. The emitted folder always has
     * id 1 and carries the given label, while the real id travels as categoryId. Example:
     * openFolder(5, "x") selects Category(5, "") so the next load filters by 5, while
     * openFolder(9, "x") clears the category so loads use folder id 1.
     */
    override fun openFolder(folderId: Int, inboxString: String) {
        // Folder ids 1, 8, 9 and 10 are not mapped to a category
        val selectedCategory = when (folderId) {
            1 -> null
            8, 9, 10 -> null
            else -> InboxResponse.Category(folderId, "")
        }
        setCategory(selectedCategory)
        getInboxState().onNext(FolderChangeEvent(
            folder = InboxResponse.Folder(1, inboxString),
            categoryId = folderId
        ))
    }

    override fun setCategory(category: InboxResponse.Category?) {
        selectedCategory = category
    }

    /**
     * Leaving edit mode clears the selection first, so the isSelected flags are reset even when
     * the editing subject is not updated.
     */
    override fun setEditMode(isEditing: Boolean) {
        if (!isEditing) clearSelection()
        val state = getInboxState().value
        // The editing state is left untouched while folder 8 is shown
        if (state?.folder?.id != 8) {
            getEditingState().onNext(isEditing)
        }
    }

    override fun setEditingFlag(v: Boolean) {
        editing = v
    }

    override fun refreshInbox() {
        loadInbox()
    }

    /**
     * Does nothing once hasMoreItems is false, unless resetPagination is true. Loading is posted
     * only for the first page, so later pages do not replace the shown content with a Loading
     * state.
     */
    override fun loadInbox(resetPagination: Boolean, search: String?) {
        if (resetPagination) resetPagination()
        if (hasMoreItems) {
            if (isFirstPage()) {
                postLoading()
            }
            // Disposing and removing the previous request stops an older page or search from
            // landing after a newer one. It also keeps the composite from holding finished
            // handles.
            messageSubscription?.dispose()
            messageSubscription?.let(compositeDisposable::remove)
            // A category with id 0 counts as none when choosing the filter id. Example: category 0
            // with a folder event of id 1 requests folder 1, category 5 requests 5, and no
            // category with no folder event passes null. doOnSuccess stores the payload on the io
            // thread before the result is mapped and moved to the main thread.
            messageSubscription = getInboxUseCase.searchConversations(
                    nextPage,
                    search,
                    selectedCategory?.takeIf { it.id != 0 }?.id ?: getInboxState().value?.folder?.id,
                    InboxResponse::class
                ).onErrorResumeNext(::toInboxError)
                .subscribeOn(ioScheduler)
                .doOnSuccess(::onInboxLoaded)
                .map(::mapInboxResult)
                .observeOn(mainScheduler)
                .subscribe(::onInboxState)
                .let { it.addTo(compositeDisposable) }
        }
    }

    /**
     * Runs on the io scheduler for every load result. Only successes update tracking, the stored
     * payload and the one-time message subscription, so a failed first load leaves real-time
     * messages unsubscribed until a later load succeeds.
     */
    private fun onInboxLoaded(result: Result<InboxResponse, ErrorResponse>) {
        if (result is Success) {
            val inboxResponse = result.value
            setTrackingUrl(inboxResponse.trackingInfo?.url)
            inboxResponse.trackingInfo?.let {
                analyticsUtils.trackInWebView(it.javascript)
            }
            this.inboxResponse = inboxResponse

            if (!messagesSubscribed) {
                subscribeToMessages()
                messagesSubscribed = true
            }
        }
    }

    /**
     * Converts the load result into a ViewState. Failures pass through toViewModelError first.
     */
    private fun mapInboxResult(result: Result<InboxResponse, ErrorResponse>): ViewState = when (result) {
        is Success -> ViewState.Content(InboxEvent.InboxLoaded(result.value))
        is Failure -> ViewState.Error(toViewModelError(result.error))
    }

    /**
     * Runs on the main thread, so it sets the LiveData value directly instead of posting it. Any
     * state ends the tab-switch signal, but only a loaded inbox updates the total count and
     * advances paging with the received conversations.
     */
    private fun onInboxState(state: ViewState) {
        getState().value = state
        isTabSwitching.onNext(false)
        state.let { (it as? ViewState.Content<*>)?.value as? InboxEvent.InboxLoaded }?.let { content ->
            content.inbox.let {
                messageCountSubject.value.onNext(it.conversationsCount)
                increaseNextPage(it.conversations)
            }
        }
    }

    /**
     * Subscribed once and never replaced. The subscription lives in the composite until onCleared.
     */
    private fun subscribeToMessages() {
        conversationInRealTime.fetch(ConversationResponse.Message::class)
            .subscribeOn(ioScheduler)
            .map(::mapMessageResult)
            .observeOn(mainScheduler)
            .subscribe(::onMessageState)
            .let { it.addTo(compositeDisposable) }
    }

    /**
     * Rebuilds each incoming message with the current time as its date and the vendor owner
     * constant, and copies the other fields. Errors become ViewState.Error.
     */
    private fun mapMessageResult(result: Result<ConversationResponse.Message, ErrorResponse>): ViewState = when (result) {
        is Success -> ConversationResponse.Message(
            url = result.value.url,
            body = result.value.body,
            date = Date().time,
            bodyHtml = result.value.bodyHtml,
            owner = ConversationResponse.MESSAGE_OWNER_VENDOR,
            conversationId = result.value.conversationId,
            name = result.value.name,
            avatar = result.value.avatar
        ).let { InboxEvent.InboxMessageSelected(it) }.let(ViewState::Content)
        is Failure -> toViewModelError(result.error).let(ViewState::Error)
    }

    /**
     * Only content is forwarded. Errors from the real-time stream are dropped, so they never
     * overwrite the inbox view.
     */
    private fun onMessageState(state: ViewState) {
        if (state is ViewState.Content<*>) {
            getState().value = state
        }
    }

    /**
     * Reads the subject's value and re-emits the adjusted count. No bounds apply, so decrementing
     * from 0 emits -1.
     */
    override fun incrementMessageCount() {
        getMessageCount().value?.let { getMessageCount().onNext(it + 1) }
    }

    override fun decrementMessageCount() {
        getMessageCount().value?.let { getMessageCount().onNext(it - 1) }
    }

    /**
     * Keeps an existing choice and fills in the category only when none is set.
     */
    override fun setCategoryIfEmpty(type: InboxResponse.Category) {
        if (getSelectedCategory() == null) setCategory(type)
    }

    /**
     * Only search is passed by name, so resetPagination takes its declared default.
     */
    override fun search(text: String) = loadInbox(search = text)

    override fun clearCategory() = setCategory(null)

    /**
     * Entries already present, compared by equality, are skipped. New ones are flagged as selected
     * as they are added.
     */
    override fun addSelectedConversations(conversationList: List<InboxResponse.Conversation>) {
        conversationList.forEach {
            conversations.takeIf { list -> it !in list }?.add(it.apply { isSelected = true })
        }
    }

    /**
     * Membership is checked once: a conversation that is present is unflagged and removed, and one
     * that is absent is flagged and added.
     */
    override fun toggleConversationSelection(conversation: InboxResponse.Conversation) {
        with(conversations.contains(conversation)) {
            conversation.isSelected = !this
            if (this) conversations.remove(conversation) else conversations.add(conversation)
        }
    }

    override fun clearSelection() {
        conversations.forEach { it.isSelected = false }
        conversations.clear()
    }

    /**
     * True only when the list is non-empty and at least one entry is still flagged.
     * getSelectedCount, by contrast, counts entries regardless of the flag.
     */
    override fun hasSelection(): Boolean = conversations.takeIf { it.isNotEmpty() }?.any { it.isSelected } == true

    override fun getSelectedCount() = conversations.size

    /**
     * Each bulk action follows the same pattern. An empty selection does nothing and posts no
     * state. Otherwise the ids are captured and Waiting is posted. The error handler turns any
     * throwable into a Failure, so the subscriber only ever sees results. The captured ids, not
     * the live selection, go into the result event.
     */
    override fun markConversationsRead() {
        conversations.takeIf { it.isNotEmpty() }?.map {
            ChangeConversationStateInput(it.id, it.folderId)
        }?.let { ids ->
            postWaiting()
            changeReadStateUC.markConversationsRead(ids, InboxStateResponse::class)
                .onErrorResumeNext(::toMarkReadErrorSingle)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> onMarkReadResult(ids, result) }
                .let { it.addTo(compositeDisposable) }
        }
    }

    override fun markConversationsUnread() {
        conversations.takeIf { it.isNotEmpty() }?.map {
            ChangeConversationStateInput(it.id, it.folderId)
        }?.let { ids ->
            postWaiting()
            changeReadStateUC.markConversationsUnread(ids, InboxStateResponse::class)
                .onErrorReturn(::toMarkUnreadError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> onMarkUnreadResult(ids, result) }
                .let { it.addTo(compositeDisposable) }
        }
    }

    /**
     * On success it posts the ids with the server's pendingMessages and leaves edit mode, which
     * clears the selection. On failure it posts the mapped error and the selection is kept.
     */
    private fun onMarkUnreadResult(ids: List<ChangeConversationStateInput>, result: Result<InboxStateResponse, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> {
                postContentState(InboxEvent.ConversationIdsRead(ids.map { it.id }, result.value.pendingMessages))
                setEditMode(false)
            }
        }
    }

    /**
     * Follows the same flow as onMarkUnreadResult, but posts a ConversationIdsWithPending event.
     */
    private fun onMarkReadResult(ids: List<ChangeConversationStateInput>, result: Result<InboxStateResponse, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> {
                postContentState(InboxEvent.ConversationIdsWithPending(ids.map { it.id }, result.value.pendingMessages))
                setEditMode(false)
            }
        }
    }

    /**
     * Both helpers wrap a throwable as ErrorResponse.Unexpected. This one returns a Single for
     * onErrorResumeNext, and the next one returns a plain value for onErrorReturn.
     */
    private fun toMarkReadErrorSingle(t: Throwable): Single<Result<InboxStateResponse, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(t)))

    private fun toMarkUnreadError(t: Throwable): Result<InboxStateResponse, ErrorResponse> = Failure(ErrorResponse.Unexpected(t))

    /**
     * Same pattern as markConversationsRead, using the delete use case.
     */
    override fun deleteConversations() {
        conversations.takeIf { it.isNotEmpty() }?.map {
            ChangeConversationStateInput(it.id, it.folderId)
        }?.let { ids ->
            postWaiting()
            deleteConversationsUC.changeStates(ids)
                .onErrorReturn(::toDeleteError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> onDeleteResult(ids, result) }
                .let { it.addTo(compositeDisposable) }
        }
    }

    /**
     * The type of the result value is ignored; only success or failure matters here.
     */
    private fun onDeleteResult(ids: List<ChangeConversationStateInput>, result: Result<*, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> {
                postContentState(InboxEvent.ConversationIdsAdded(ids.map { it.id }))
                setEditMode(false)
            }
        }
    }

    /**
     * Generic, so the same fallback serves both the delete chain and the archive chain.
     */
    private fun <T> toDeleteError(t: Throwable): Result<T, ErrorResponse> = Failure(ErrorResponse.Unexpected(t))

    override fun archiveConversations() {
        conversations.takeIf { it.isNotEmpty() }?.map {
            ChangeConversationStateInput(it.id, it.folderId)
        }?.let { ids ->
            postWaiting()
            changeArchiveStateUC.archiveConversations(ids)
                .onErrorReturn(::toDeleteError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> onArchiveResult(ids, result) }
                .let { it.addTo(compositeDisposable) }
        }
    }

    private fun onArchiveResult(ids: List<ChangeConversationStateInput>, result: Result<*, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> {
                postContentState(InboxEvent.ConversationIdsArchived(ids.map { it.id }))
                setEditMode(false)
            }
        }
    }

    /**
     * Unlike archive, errors here are replaced through a Single returned by toUnarchiveError.
     */
    override fun unarchiveConversations() {
        conversations.takeIf { it.isNotEmpty() }?.map {
            ChangeConversationStateInput(it.id, it.folderId)
        }?.let { ids ->
            postWaiting()
            changeArchiveStateUC.unarchiveConversations(ids)
                .onErrorResumeNext(::toUnarchiveError)
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result -> onUnarchiveResult(ids, result) }
                .let { it.addTo(compositeDisposable) }
        }
    }

    private fun onUnarchiveResult(ids: List<ChangeConversationStateInput>, result: Result<*, ErrorResponse>) {
        when (result) {
            is Failure -> postError(toViewModelError(result.error))
            is Success -> {
                postContentState(InboxEvent.ConversationIdsRemoved(ids.map { it.id }))
                setEditMode(false)
            }
        }
    }

    private fun <T> toUnarchiveError(t: Throwable): Single<Result<T, ErrorResponse>> =
        Single.just(Failure(ErrorResponse.Unexpected(t)))

    /**
     * Read back only by getTrackingUrl. onInboxLoaded overwrites it, setting null when a response
     * has no tracking info.
     */
    fun setTrackingUrl(url: String?) {
        trackingUrl = url
    }

    /**
     * These helpers use postValue, so they can be called off the main thread. The value is
     * delivered later on the main thread.
     */
    private fun postError(error: ErrorResponse) {
        getState().postValue(ViewState.Error(error))
    }

    private fun postLoading() {
        getState().postValue(ViewState.Loading)
    }

    private fun postWaiting() {
        getState().postValue(ViewState.Waiting())
    }

    fun postContentState(state: InboxEvent) {
        ViewState.Content(state).let(getState()::postValue)
    }

    /**
     * Inbox load errors are wrapped as ConversationError.WrappedError, which toViewModelError
     * rebuilds from its cause.
     */
    private fun toInboxError(t: Throwable): Single<Result<InboxResponse, ErrorResponse>> =
        Single.just(Failure(ConversationError.WrappedError(t)))

    /**
     * Maps specific error types into count-state errors that carry the current selection size,
     * read when the error is handled. The selection is still intact at that point because only
     * success clears it. Example: with three conversations selected, a ReadError becomes
     * ConversationCountUpdated(3, error). Unlisted errors pass through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse = when (error) {
        is ConversationError.WrappedError -> ConversationError.WrappedError(error.cause)
        is ConversationStateError.ReadError -> ConversationCountState.ConversationCountUpdated(
            getSelectedCount(), error
        )
        is ConversationStateError.WriteError -> ConversationCountState.ConversationCountFailed(
            getSelectedCount(), error
        )
        is UseCaseErrorResponse.ThrowableError -> ConversationCountState.ConversationCountLoaded(
            getSelectedCount(), error
        )
        is DeleteConversationsError.ThrowableError -> ConversationCountState.ConversationCountRefreshed(
            getSelectedCount(), error
        )
        else -> error
    }

    override fun getTrackingUrl(): String? = trackingUrl

    /**
     * Disposes every tracked subscription, including the real-time stream, before the ViewModel is
     * discarded.
     */
    public override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

}
