/*
 * Drives one inbox conversation screen: it loads the conversation by id, listens for real-time
 * messages, uploads attachments, sends messages and changes the conversation's archive, read,
 * delete and vendor states. Each action runs an RxJava chain in which onErrorReturn turns thrown
 * errors into Failure values. The work runs on the IO scheduler, and the outcome is written as a
 * ViewState into one LiveData on the main scheduler. The loaded ConversationResponse is kept in
 * memory, and most actions read its id and folder id and do nothing until loadConversation has
 * succeeded. Attachment state lives in a list and a per-file subscription map, which sendMessage
 * reads and clears. Subscriptions are collected in compositeDisposable, which onCleared disposes.
 */
package app.inbox.conversation

import android.util.Patterns
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.attachment.AttachmentErrorResponse
import app.attachment.AttachmentUploader
import app.conversation.ConversationSource
import app.conversation.DomainError as ConversationSourceError
import app.conversations.ConversationStateError
import app.conversations.ConversationStateService
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import io.reactivex.rxjava3.kotlin.addTo
import app.listitems.AttachmentProcess
import app.listitems.ChatErrorResponse
import app.messaging.usecase.MessageSender
import app.messaging.usecase.MessageUseCaseError
import chat.remote.ResultFetcher
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import conversation.state.UseCaseErrorResponse as ArchiveStateError
import conversation.state.ConversationStateUseCase
import io.reactivex.rxjava3.disposables.Disposable
import java.io.File
import net.wellavik.core.core_domain_messages.usecases.conversationsstate.ChangeConversationStateInput
import net.wellavik.core.core_domain_messages.usecases.sendmessage.SendMessageInput
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import net.wellavik.planner.features.inbox.presentation.fragments.inboxhome.model.InboxStateResponse
import usecase.UseCaseError as VendorConsentError
import usecase.VendorConsentUseCase
import messages.conversations.ConversationStateChanger
import messages.conversations.ConversationStateError as DeleteStateError

/**
 * ioScheduler, mainScheduler and compositeDisposable are not declared in this class; they come
 * from the SchedulingSubscriber delegate, DefaultSchedulingSubscriber.
 */
internal class ConversationViewModel(
    private val conversationId: Int,
    private val getConversationUC: ConversationSource,
    private val conversationInRealTime: ResultFetcher,
    private val changeBookingStateUC: VendorConsentUseCase,
    private val uploadAttachmentUC: AttachmentUploader,
    private val changeArchiveStateUC: ConversationStateUseCase,
    private val changeReadStateUC: ConversationStateService,
    private val deleteConversationsUC: ConversationStateChanger,
    private val sendMessageUC: MessageSender,
    private val analyticsUtils: AnalyticsUtils,
) : ViewModel(), ConversationViewActions, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on the first getState call. Every state change in this class goes through this one
     * LiveData, so each new state replaces the previous one for observers.
     */
    private val stateLiveData: Lazy<MutableLiveData<ViewState>> = lazy {
        MutableLiveData<ViewState>()
    }

    // Set once the real-time message observer has been started
    private var isTabSwitching: Boolean = false

    override fun getState(): MutableLiveData<ViewState> = stateLiveData.value

    /**
     * Holds one entry per picked file, and an entry is reused when the same file is uploaded
     * again. The UI reads this list through getAttachmentProcesses, and sendMessage takes the
     * uploaded ids from it.
     */
    private val attachmentProcesses = mutableListOf<AttachmentProcess>()
    /**
     * Holds the latest upload subscription for each file so removeAttachment can cancel it. A new
     * upload of the same file overwrites the entry.
     */
    private val uploadJobs = mutableMapOf<File, Disposable>()

    /**
     * Null until loadConversation succeeds. While it is null, refreshPendingMessages,
     * changeConversationState, deleteConversation, unhireVendor, discardVendor and hireVendor
     * return without doing anything.
     */
    private var conversation: ConversationResponse? = null

    override fun getVendor(): ConversationResponse.Vendor? = conversation?.vendor

    override fun loadConversation() {
        showLoading()
        // onErrorReturn comes first, so a thrown error reaches doOnSuccess and map as a Failure
        // and is shown as ViewState.Error rather than ending the chain with an error.
        getConversationUC.getConversation(conversationId, ConversationResponse::class)
            .onErrorReturn { e -> Failure(ConversationSourceError.ClientError(e)) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { result ->
                if (result is Success) {
                    // This block runs in doOnSuccess before observeOn, so it runs on the IO
                    // scheduler's thread.
                    val value = result.value
                    value.trackingInfo?.let { tracking ->
                        analyticsUtils.trackInWebView(tracking.javascript)
                    }
                    // Stamps every message with this screen's id, because the real-time path
                    // compares message.conversationId with conversationId.
                    value.messages.forEach { message ->
                        message.conversationId = conversationId
                    }
                    conversation = value
                    // The flag keeps a repeated load through retryLoad from starting a second
                    // real-time subscription, which would post each incoming message twice.
                    if (!isTabSwitching) {
                        observeIncomingMessages()
                        isTabSwitching = true
                    }
                    // Must follow the assignment above, because refreshPendingMessages reads
                    // conversation and does nothing while it is null.
                    refreshPendingMessages()
                }
            }
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> ViewState.Content(ConversationEvent.ConversationLoaded(result.value))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state -> getState().value = state }
            .addTo(compositeDisposable)
    }

    /**
     * Marks the loaded conversation read and, on Success, posts the returned pending messages. A
     * Failure is dropped, because there is no Failure branch, so the screen state stays as it was.
     */
    fun refreshPendingMessages() {
        conversation?.let { safeConversation ->
            changeReadStateUC.markConversationsRead(
                listOf(ChangeConversationStateInput(safeConversation.id, safeConversation.folderId)),
                InboxStateResponse::class
            )
                .onErrorReturn {
                    Failure(ErrorResponse.Unexpected(it))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    if (result is Success) postContent(ConversationEvent.PendingMessagesChanged(result.value.pendingMessages))
                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * Archives the loaded conversation and shows Waiting while the request runs. Success posts
     * ConversationStateChanged; a Failure posts the mapped error, which is ArchiveFailure for a
     * ThrowableError.
     */
    override fun changeConversationState() {
        conversation?.let { safeConversation ->
            showWaiting()
            changeArchiveStateUC.archiveConversations(listOf(ChangeConversationStateInput(safeConversation.id, safeConversation.folderId)))
                .onErrorReturn {
                    Failure(ErrorResponse.Unexpected(it))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> postContent(ConversationEvent.ConversationStateChanged)
                        is Failure -> showError(toViewModelError(result.error))
                    }
                }
                .addTo(compositeDisposable)

        }
    }

    /**
     * Deletes the loaded conversation with the same Waiting, Content and Error sequence as
     * changeConversationState. DeleteStateError.ThrowableError is shown as DeleteFailure.
     */
    override fun deleteConversation() {
        conversation?.let { safeConversation ->
            showWaiting()
            deleteConversationsUC.changeState(ChangeConversationStateInput(safeConversation.id, safeConversation.folderId))
                .onErrorReturn {
                    Failure(ErrorResponse.Unexpected(it))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> postContent(ConversationEvent.ConversationDeleted)
                        is Failure -> showError(toViewModelError(result.error))
                    }

                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * Registers or resets the process for this file, then starts the upload. Each Success result
     * updates the process's progress and attachment id and posts FileProgress. A Failure flags the
     * process and shows the mapped error.
     */
    override fun uploadAttachment(file: File) {
        // Uploading a file that is already in the list replaces that entry's Upload with a new one
        // built from the file alone, instead of adding a duplicate entry.
        val process = attachmentProcesses.find { it.file == file }?.apply {
            upload = AttachmentProcess.Upload(file = file)
        } ?: AttachmentProcess(file, AttachmentProcess.Upload(file = file)).also { attachmentProcesses.add(it) }

        uploadAttachmentUC.upload(conversationId, file, ConversationResponse.Attachment::class)
            .onErrorReturn {
                Failure(ErrorResponse.Unexpected(it))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Failure -> {
                        // process is the same object that is held in attachmentProcesses, so this
                        // flag and the progress below are visible to fulfillRule and the UI.
                        process.upload.isFailure = true
                        showError(toViewModelError(result.error))
                    }
                    is Success -> {
                        process.upload.apply {
                            // The percent is truncated to an Int for the stored progress (42.7
                            // becomes 42), while FileProgress receives the unrounded value.
                            progress = result.value.percent.toInt()
                            // The id stays null until the response carries a result, so
                            // sendMessage leaves this attachment out until then.
                            id = result.value.result?.id
                        }.also { postContent(ConversationEvent.FileProgress(file, result.value.percent)) }
                    }
                }
            }
            .addTo(compositeDisposable)
            .also { uploadJobs[file] = it }
    }

    /**
     * Drops the process from the list and cancels its upload if one is still tracked. It then
     * posts FileReady for the file whether or not either step found anything.
     */
    override fun removeAttachment(process: AttachmentProcess) {
        // Matches entries by hashCode and removes only the first match.
        attachmentProcesses.indexOfFirst { it.hashCode() == process.hashCode() }.takeIf { it >= 0 }?.let {
            attachmentProcesses.removeAt(it)
        }
        val file = process.file
        // Disposing stops any further progress callbacks for this file.
        uploadJobs.remove(file)?.dispose()
        postContent(ConversationEvent.FileReady(file))
    }

    /**
     * True only when the URL is non-empty, matches Patterns.WEB_URL and at least one title/button
     * pair is complete. Example: with a valid URL, a set bookedTitle, an empty bookedButtonText,
     * and defaultTitle and defaultButtonText both set, the second pair makes it true. A null
     * argument gives false.
     */
    override fun hasValidRecommendedVendors(pelraNix: ConversationResponse.RecommendedVendors?): Boolean {
        return pelraNix?.let {
            !it.url.isNullOrEmpty() && Patterns.WEB_URL.matcher(it.url).matches() &&
                ((it.bookedTitle.isNullOrEmpty().not() && it.bookedButtonText.isNullOrEmpty().not()) ||
                    (it.defaultTitle.isNullOrEmpty().not() && it.defaultButtonText.isNullOrEmpty().not()))
        } ?: false
    }

    /**
     * Returns the mutable list itself, so callers see and change the same entries that this class
     * uses.
     */
    override fun getAttachmentProcesses() = attachmentProcesses

    /**
     * With checkAttachments set, the send is refused unless fulfillRule passes. For example, one
     * attachment without an id blocks the send and shows EmptyAttachments. Only attachments with a
     * non-empty upload id are sent, so unfinished ones are left out when checkAttachments is
     * false.
     */
    override fun sendMessage(checkAttachments: Boolean, body: String, trafficProviderData: String?) {
        if (checkAttachments && !fulfillRule()) {
            showError(ChatErrorResponse.EmptyAttachments())
            return
        }

        sendMessageUC.sendMessage(
            SendMessageInput(
                conversationId,
                body,
                attachmentProcesses.filter { !it.upload.id.isNullOrEmpty() }.map { it.upload.id.toString() }.toMutableList(),
                trafficProviderData = trafficProviderData
            ),
            type = ConversationResponse.Message::class
        )
            .onErrorReturn {
                // Thrown errors become WrappedError, which toViewModelError shows as
                // ConnectionFailure.
                Failure(MessageUseCaseError.WrappedError(it))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .doOnSuccess {
                when (it) {
                    is Failure -> Unit
                    is Success -> {
                        // Cleared only on Success, so after a failed send the attachments stay in
                        // the list for another attempt. This runs on the main thread, where the
                        // list is also read and changed.
                        attachmentProcesses.clear()
                    }
                }
            }
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> {
                        val message = result.value
                        // whoIAm is set as the sender name only when the loaded conversation
                        // reports distinct users. Otherwise, or before the conversation has
                        // loaded, it is null.
                        message.senderName = if (conversation?.hasDistinctUsers == true) conversation?.whoIAm else null
                        ViewState.Content(ConversationEvent.MessageSent(message))
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe { state ->
                getState().value = state
            }
            .addTo(compositeDisposable)
    }

    override fun trackWebView(javascript: String) {
        analyticsUtils.trackInWebView(javascript)
    }

    /**
     * Reruns the full load, including showLoading. Real-time observing is not started again,
     * because isTabSwitching is already set.
     */
    override fun retryLoad() = loadConversation()

    /**
     * Opts out of the conversation's vendor. On success the cached vendor is marked DISCARDED, so
     * getVendor reflects the change without a reload.
     */
    override fun discardVendor() {
        val vendor = conversation?.vendor ?: return
        showWaiting()
        changeBookingStateUC.optOutVendor(vendor.id)
            .onErrorReturn {
                Failure(ErrorResponse.Unexpected(it))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        conversation?.vendor?.status = ConversationResponse.VendorStatusOption.DISCARDED
                        postContent(ConversationEvent.VendorStatusChanged(ConversationResponse.VendorStatusOption.DISCARDED))
                    }
                    is Failure -> showError(toViewModelError(result.error))
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Opts in to the conversation's vendor. On success the cached vendor is marked HIRED, so
     * getVendor reflects the change without a reload.
     */
    override fun hireVendor() {
        val vendor = conversation?.vendor ?: return
        showWaiting()
        changeBookingStateUC.optInVendor(vendor.id)
            .onErrorReturn {
                Failure(ErrorResponse.Unexpected(it))
            }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        conversation?.vendor?.status = ConversationResponse.VendorStatusOption.HIRED
                        postContent(ConversationEvent.VendorStatusChanged(ConversationResponse.VendorStatusOption.HIRED))
                    }
                    is Failure -> showError(toViewModelError(result.error))
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * Marks the loaded conversation unread and, on success, posts PendingMessagesReset with the
     * returned pending messages. A ConversationStateError.WriteError is shown as ReadStateFailure.
     */
    override fun unhireVendor() {
        conversation?.let { safeConversation ->
            showWaiting()
            changeReadStateUC.markConversationsUnread(
                listOf(ChangeConversationStateInput(safeConversation.id, safeConversation.folderId)),
                InboxStateResponse::class
            )
                .onErrorReturn {
                    Failure(ErrorResponse.Unexpected(it))
                }
                .subscribeOn(ioScheduler)
                .observeOn(mainScheduler)
                .subscribe { result ->
                    when (result) {
                        is Success -> postContent(ConversationEvent.PendingMessagesReset(result.value.pendingMessages))
                        is Failure -> showError(toViewModelError(result.error))
                    }
                }
                .addTo(compositeDisposable)
        }
    }

    /**
     * LiveData.setValue must run on the main thread. Callers either arrive there directly or after
     * observeOn(mainScheduler).
     */
    private fun showError(error: ErrorResponse) {
        getState().value = ViewState.Error(error)
    }

    private fun showWaiting() {
        // Waiting is used for actions the user starts, while Loading is used only by
        // loadConversation.
        getState().value = ViewState.Waiting()
    }

    private fun showLoading() {
        getState().value = ViewState.Loading
    }

    /**
     * Sets the value directly, so like the helpers above it must be called on the main thread.
     */
    fun postContent(state: ConversationEvent) {
        getState().value = ViewState.Content(state)
    }

    /**
     * Subscribes to the real-time message stream for the rest of this ViewModel's life. Messages
     * for this conversation refresh the read state and are posted as MessageReceived. Messages for
     * other conversations and stream failures become Error states, which the final subscribe
     * drops, so only Content reaches the screen.
     */
    fun observeIncomingMessages() {
        conversationInRealTime.fetch(ConversationResponse.Message::class)
            .onErrorReturn {
                Failure(ErrorResponse.Unexpected(it))
            }
            .subscribeOn(ioScheduler)
            .doOnNext {
                when (it) {
                    is Failure -> Unit
                    is Success -> it.value?.let { message ->
                        if (conversationId == message.conversationId) {
                            // Called from the doOnNext callback on the IO scheduler;
                            // refreshPendingMessages starts its own chain and posts its result on
                            // the main scheduler.
                            refreshPendingMessages()
                        }
                    }
                }
            }
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(toViewModelError(result.error))
                    is Success -> with(result.value) {
                        if (this.conversationId == this@ConversationViewModel.conversationId) {
                            ViewState.Content(ConversationEvent.MessageReceived(this))
                        } else {
                            ViewState.Error(Exception("Conversation ID does not match"))
                        }
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe {
                when (it) {
                    is ViewState.Content<*> -> getState().value = it
                    else -> Unit
                }
            }
            .addTo(compositeDisposable)
    }

    // True when there are no attachments, or every attachment has an id and has finished uploading
    fun fulfillRule(): Boolean {
        // Example: an empty list gives true through the ?: fallback. With two processes where one
        // has a null id, all fails and the result is false.
        return getAttachmentProcesses().takeIf { it.isNotEmpty() }?.all { it.upload.id.isNullOrEmpty().not() && it.upload.isComplete } ?: true
    }

    /**
     * Wraps each source's own error type in the matching ChatErrorResponse so the screen can tell
     * which action failed. Any other error, such as the ErrorResponse.Unexpected values made by
     * onErrorReturn, passes through unchanged.
     */
    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        return when (error) {
            is ConversationSourceError.ClientError -> ChatErrorResponse.LoadFailure(error)
            is VendorConsentError.ThrowableError -> ChatErrorResponse.BookingStateFailure(error)
            is AttachmentErrorResponse.CauseError -> ChatErrorResponse.UploadFailure(error)
            is ArchiveStateError.ThrowableError -> ChatErrorResponse.ArchiveFailure(error)
            is ConversationStateError.WriteError -> ChatErrorResponse.ReadStateFailure(error)
            is DeleteStateError.ThrowableError -> ChatErrorResponse.DeleteFailure(error)
            is MessageUseCaseError.WrappedError -> ChatErrorResponse.ConnectionFailure(error)
            else -> error
        }
    }

    public override fun onCleared() {
        // Cancels every chain added with addTo, including the real-time subscription, so no
        // callback sets the LiveData after the ViewModel is cleared.
        compositeDisposable.dispose()
        super.onCleared()
    }
}
