/*
 * Presenter that loads a MessageGroup from the repository, fetching on the io scheduler and
 * handling the result on the main scheduler. A valid result with messages becomes a flat list: a
 * header entry, then the items, then a footer entry. The adapter-style methods getMessage and
 * getMessagesCount read from that list. Failures and invalid responses are turned into showError
 * calls on the optional view. URL taps become one-shot events on the injected view state.
 * Subscriptions go into compositeDisposable and are released in onCleared.
 */
package messages

import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.navigation.PlannerNavigationController
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.webview3.NativeChatTracker
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.launcher.models.Link
import net.wellavik.launcher.presentation.screens.providers.messages.model.MessageGroup
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import providers.MessagesView
import providers.PendingMessagesView
import viewmodel.BaseViewModel
import java.util.concurrent.CopyOnWriteArrayList

class MessagesPresenter(
    private val view: PendingMessagesView?,
    analyticsUtils: AnalyticsUtils,
    private val nativeInbox: Boolean,
    private val navigationV2Enabled: Boolean
) : NativeChatTracker(analyticsUtils), MessagesView, BaseViewModel, KoinComponent,
    SchedulingSubscriber by DefaultSchedulingSubscriber() {

    private val messagesRepository: MessagesRepository by inject()
    private val networkManager: NetworkManager by inject()
    private val viewModel: MessagesViewState by inject()
    private val tabState: PlannerNavigationController by inject()
    private var messages: CopyOnWriteArrayList<MessageGroup.Message>? = null

    /**
     * Returns null for a negative position, for a position past the end, or while no list is
     * loaded. For example, with header, one item and footer, positions 0 to 2 return entries and 3
     * returns null.
     */
    override fun getMessage(position: Int): MessageGroup.Message? {
        return if (position < 0) {
            null
        } else {
            messages?.let { messages ->
                if (position > (messages.size - 1)) {
                    null
                } else {
                    return messages[position]
                }
            }
        }
    }

    /**
     * Clears the list before reloading, so the count reads 0 until the new result arrives.
     */
    override fun hideLoading() {
        messages = null
        getMessages()
    }

    override fun onRetry() = getMessages()

    override fun getMessagesCount(): Int = messages?.size ?: 0

    override fun getMessages() {
        view?.hideContent()

        messagesRepository
            .get(MessageGroup::class)
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe { result ->
                when (result) {
                    is Success -> {
                        // The success value is handled by the onMessagesLoaded extension, which
                        // runs with the MessageGroup as receiver.
                        result.value.onMessagesLoaded()
                    }
                    is Failure -> {
                        handleError(result.error)
                    }
                }
            }
            .addTo(compositeDisposable)
    }

    /**
     * A null URL is ignored. nativeInbox takes precedence over navigationV2Enabled; otherwise the
     * URL is paired with the current tab index or with 1.
     */
    override fun openMessageUrl(url: String?) {
        url?.let {
            if (nativeInbox) {
                viewModel.bodyText.value = OneShotEvent(it)
            } else if (navigationV2Enabled) {
                viewModel.codeState.value = OneShotEvent(it to tabState.currentTabIndex)
            } else {
                viewModel.codeState.value = OneShotEvent(it to 1)
            }
        }
    }

    override fun onCleared() {
        dispose()
    }

    private fun showEmptyState() {
        view?.hideLoading()
        view?.showHeader()
        view?.showLoading()
    }

    private fun showMessages(
        title: String?,
        button: Link?,
        items: List<MessageGroup.Message>?
    ) {
        // Each successful load replaces the whole list, so entries from an earlier load never
        // remain.
        messages = CopyOnWriteArrayList()

        // Header entry at index 0 holds the section title and button. The footer holds only the
        // button.
        val headerMessage = MessageGroup.Message(sectionTitle = title, buttonTitle = button?.title, buttonUrl = button?.url)
        messages?.add(headerMessage)

        // Null or empty items still give two entries, the header and the footer.
        if (!items.isNullOrEmpty()) {
            messages?.addAll(items)
        }

        val footerMessage = MessageGroup.Message(buttonTitle = button?.title, buttonUrl = button?.url)
        messages?.add(footerMessage)

        view?.hideLoading()
        view?.showContent()
        view?.showRetry()
        view?.showLoading()
    }

    private fun MessageGroup.onMessagesLoaded() {
        view?.dismissError()

        // A response that fails isValidResponse is reported as a non-connection error, with its
        // validity result in the reason.
        val validResponse = if (isValidResponse()) this else null

        validResponse?.run {
            // Pending messages are updated before choosing between the list and the empty state.
            updatePendingMessages()
            when {
                hasMessages -> {
                    showMessages(sectionTitle, button, items)
                }
                else -> showEmptyState()
            }
        } ?: showError(isConnectionError = false, reason = "Error: IsValidResponse: ${isValidResponse()}")
    }

    private fun MessageGroup.updatePendingMessages() {
        // A null hasPendingMessages is passed as false.
        view?.showPendingMessages(
            hasPendingMessages = hasPendingMessages ?: false,
            pendingMessagesTitle = pendingMessages?.title,
            pendingMessagesUrl = pendingMessages?.link
        )
    }

    private fun handleError(throwable: Throwable?) {
        throwable?.printStackTrace()
        // Any throwable the network manager does not classify as a connection exception counts as
        // critical.
        val isCritical = !networkManager.isConnectionException(throwable)
        // A null throwable yields an empty message string.
        val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            isCritical,
            "MessagesPresenter",
            if (throwable != null) throwable.message else ""
        )
        // The connection-error flag is the inverse of isCritical.
        showError(!isCritical, errorMessage)
    }

    private fun showError(isConnectionError: Boolean, reason: String) {
        view?.showContent()
        view?.showError(isConnectionError, reason)
        view?.showLoading()
    }
}
