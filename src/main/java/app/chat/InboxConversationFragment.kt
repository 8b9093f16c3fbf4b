/*
 * Shows one inbox conversation and turns the view model's states and events into list rows,
 * toolbar text, a booking control and an upload strip. `create` puts the conversation id into the
 * arguments and the host's callbacks into fields, and the view model is built with that id.
 * `onViewCreated` wires the adapters and input to the view model, observes its state and then
 * starts the load. Each `Content` state that carries a `ConversationEvent` goes to the event
 * `render`, which builds rows through `toChatItems`. `toChatItems` shares `lastDay` across calls,
 * so a date header appears only when the day changes.
 */
package app.chat

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.auth4.CookieStore
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.imagecrop.CropController
import app.inbox.conversation.ConversationViewModel
import app.listitems.AmountMessage
import app.listitems.ChatItem
import app.listitems.FileMessage
import app.listitems.PaymentMessage
import app.listitems.TextMessage
import app.listitems.TimestampItem
import app.messages.viewmodel.MessagesViewState
import app.styleable.InboxResources
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import databinding.InboxConversationBinding
import flags.FeatureFlags
import inbox.conversation.ui.AttachmentUploadAdapter
import inbox.conversation.ui.MessageListAdapter
import java.util.Calendar
import java.util.concurrent.TimeUnit
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationEvent
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.sheet.PaymentBottomSheet

class InboxConversationFragment : Fragment(), ToolbarAccessibility, DeepScreen {

    /**
     * Built lazily with `conversationId`, so the arguments must already hold the id when the view
     * model is first used.
     */
    private val viewModel: ConversationViewModel by viewModel { parametersOf(conversationId) }
    private val plannerNavigationController: PlannerNavigationController by inject()
	private val messageAdapter: MessageListAdapter by inject()
	private val attachmentAdapter: AttachmentUploadAdapter by inject()
    private val viewState: MessagesViewState by inject()
    private val domainConfig: DomainConfig by inject()
    private val cookieStore: CookieStore by inject()
    private val featureFlags: FeatureFlags by inject()
    private val cropController: CropController by inject()

    /**
     * Read from the arguments on each access; `requireArguments` throws when the fragment has no
     * arguments.
     */
    private val conversationId: Int get() = requireArguments().getInt(CONVERSATION_ID)
    /**
     * Set in `onCreateView` and cleared in `onDestroyView`; each use goes through `?.`, so calls
     * made while there is no view do nothing.
     */
    private var binding: InboxConversationBinding? = null
    /**
     * These callbacks are set only by `create`; while one is null, its `invoke` is skipped.
     */
    private var onClose: (() -> Unit)? = null
    private var onConversationChanged: (() -> Unit)? = null
    private var onTabSelected: ((Int) -> Unit)? = null
    private var onUrlOpened: ((String) -> Unit)? = null
    private var onLoading: ((Boolean) -> Unit)? = null
    /** The day of the last message shown, to head each new day with its date. */
    private var lastDay: Int? = null

    /**
     * The view is inflated without being attached to the container, and its root becomes the
     * fragment's view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        InboxConversationBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.run {
            toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
            toolbar.setNavigationOnClickListener { onClose?.invoke() }
            messageAdapter.onLinkClick = { url -> onUrlOpened?.invoke(url) }
            // A vendor's payment request opens the payment sheet; the message sent once paid joins the list.
            messageAdapter.onActionClick = chatactions.ActionClickHandler { paymentId, conversationId, receiverName, formattedAmount ->
                PaymentBottomSheet.newInstance(conversationId, paymentId, receiverName, formattedAmount) { sent ->
                    messageAdapter.addItems(sent.toChatItems(viewModel.getVendor()))
                    // The inbox is told of the change after the paid message is appended.
                    onConversationChanged?.invoke()
                }.show(childFragmentManager, PaymentBottomSheet::class.java.simpleName)
            }
            messages.adapter = messageAdapter
            // A failed upload tapped is sent again; a cancelled one is dropped.
            attachmentAdapter.setOnItemClick { position ->
                viewModel.getAttachmentProcesses().getOrNull(position)?.let { viewModel.uploadAttachment(it.file) }
            }
            attachmentAdapter.setOnCancel { position ->
                viewModel.getAttachmentProcesses().getOrNull(position)?.let {
                    viewModel.removeAttachment(it)
                    // Re-reads the remaining processes so the strip's items and visibility match
                    // the list after the removal.
                    showAttachments()
                }
            }
            attachments.adapter = attachmentAdapter
            // The input is not cleared here; that happens only on `MessageSent`.
            messageInput.onSendMessageClick = { text -> viewModel.sendMessage(true, text, null) }
            // A vendor's booking: marked booked hires it, "not a good fit" discards it.
            bookingState.onMarkAsBookedClick = { viewModel.hireVendor() }
            bookingState.onNotAGoodFitClick = { viewModel.discardVendor() }
        }
        // The observer is tied to the view's lifecycle, so `render` stops after `onDestroyView`,
        // and it is registered before `loadConversation` starts.
        viewModel.getState().observe(viewLifecycleOwner) { render(it) }
        viewModel.loadConversation()
    }

    override fun onDestroyView() {
        // The reference is dropped before the view is destroyed, so the fragment keeps no views
        // between `onDestroyView` and the next `onCreateView`.
        binding = null
        super.onDestroyView()
    }

    private fun render(state: ViewState) {
        // Only `Loading` shows the spinner; every other state hides it and reports false to the
        // host.
        val loading = state is ViewState.Loading
        binding?.loading?.visibleOrGone(loading)
        onLoading?.invoke(loading)
        when (state) {
            is ViewState.Content<*> -> (state.value as? ConversationEvent)?.let(::render)
            // A failed send leaves the message in the input to send again.
            is ViewState.Error -> binding?.messageInput?.resetSendControls()
            else -> Unit
        }
    }

    private fun render(event: ConversationEvent) {
        when (event) {
            is ConversationEvent.ConversationLoaded -> {
                binding?.toolbar?.run {
                    title = event.conversation.vendor?.name
                    playAccessibilityTitleForm(event.conversation.vendor?.name)
                }
                // Resetting the day and clearing the list let a reload rebuild every row, so the
                // first message always gets a date header again.
                lastDay = null
                messageAdapter.clearItems()
                // With no vendor, the booking control is left as it was.
                event.conversation.vendor?.let { showBookingState(it.status) }
                // Messages are converted in order, and each one updates `lastDay`. For example,
                // two messages on one day followed by one on the next day give header, row, row,
                // header, row.
                messageAdapter.addItems(event.conversation.messages.flatMap { it.toChatItems(event.conversation.vendor) })
                // A valid recommendation shows its banner; its action opens its link, and both it and the close are tracked.
                event.conversation.pelraNix?.takeIf(viewModel::hasValidRecommendedVendors)?.let { pelraNix ->
                    binding?.recommendationsBanner?.bind(pelraNix, { url, tracking ->
                        tracking?.let(viewModel::trackWebView)
                        // The recommendation's tracking is sent before the link opens; a null
                        // tracking sends nothing.
                        onUrlOpened?.invoke(url)
                    }, { tracking -> tracking?.let(viewModel::trackWebView) })
                }
            }
            is ConversationEvent.MessageReceived -> messageAdapter.addItems(event.message.toChatItems(viewModel.getVendor()))
            is ConversationEvent.MessageSent -> {
                // A sent message is appended, the input is emptied and its send controls
                // re-enabled, the upload strip is refreshed, and the inbox is told to reload.
                messageAdapter.addItems(event.message.toChatItems(viewModel.getVendor()))
                binding?.messageInput?.run {
                    clearText()
                    resetSendControls()
                }
                showAttachments()
                onConversationChanged?.invoke()
            }
            is ConversationEvent.VendorStatusChanged -> {
                // The booking control follows the new status before the host is notified.
                showBookingState(event.status)
                onConversationChanged?.invoke()
            }
            is ConversationEvent.PendingMessagesChanged, is ConversationEvent.PendingMessagesReset,
            is ConversationEvent.ConversationStateChanged -> onConversationChanged?.invoke()
            is ConversationEvent.ConversationDeleted -> {
                // The host is notified before the screen closes.
                onConversationChanged?.invoke()
                onClose?.invoke()
            }
            is ConversationEvent.FileProgress, is ConversationEvent.FileReady -> showAttachments()
            else -> Unit
        }
    }

    /** Hired is booked, discarded is not; any other status leaves the choice open. */
    private fun showBookingState(status: ConversationResponse.VendorStatusOption) {
        binding?.bookingState?.run {
            // Showing the state always makes the control visible; `markAsBooked` is true, false or
            // null.
            visibleOrGone(true)
            markAsBooked = when (status) {
                ConversationResponse.VendorStatusOption.HIRED -> true
                ConversationResponse.VendorStatusOption.DISCARDED -> false
                else -> null
            }
        }
    }

    private fun showAttachments() {
        val uploads = viewModel.getAttachmentProcesses().map { it.upload }
        // The strip is hidden when there are no uploads, and the adapter still receives the empty
        // list.
        binding?.attachments?.visibleOrGone(uploads.isNotEmpty())
        attachmentAdapter.setItems(uploads)
    }

    /**
     * One list row per message (a file message per attachment, an amount for a payment), headed by
     * its day's date when the day changes. The API's dates are in seconds.
     */
    private fun ConversationResponse.Message.toChatItems(vendor: ConversationResponse.Vendor?): List<ChatItem> {
        // For example, a date of 90 becomes 90000 milliseconds.
        val timestamp = TimeUnit.SECONDS.toMillis(date)
        // Any owner value other than the vendor's counts as the user.
        val fromUser = owner != ConversationResponse.MESSAGE_OWNER_VENDOR
        // Online status and avatar are shown only on the vendor's messages.
        val online = !fromUser && vendor?.online == true
        val avatarUrl = avatar?.imageUrl.takeUnless { fromUser }
        val sender = senderName ?: name
        // The day key is year × 1000 + day of year in the device's time zone. Day 45 of year Y
        // gives Y·1000 + 45; since a day of year stays below 1000, keys of different days never
        // collide.
        val day = Calendar.getInstance().apply { timeInMillis = timestamp }.let { it.get(Calendar.YEAR) * 1000 + it.get(Calendar.DAY_OF_YEAR) }
        // `lastDay` is updated even when no header is added, so the next message compares against
        // this one's day.
        val header = listOf(TimestampItem(timestamp = timestamp)).takeIf { day != lastDay }.orEmpty()
        lastDay = day
        val rows = when {
            // Attachments take precedence, so a message with attachments and a payment shows only
            // file rows.
            attachments.isNotEmpty() -> attachments.map {
                FileMessage(timestamp = timestamp, isUserSender = fromUser, hasBeenSeen = read, userAvatarUrl = avatarUrl, isUserOnline = online, senderName = sender, fileName = it.title, attachmentUrl = it.url)
            }
            // An unpaid request of the vendor carries the button that pays it.
            payment != null && !fromUser && !payment.paid && payment.type == ConversationResponse.Payment.Type.REQUEST -> listOf(
                PaymentMessage(timestamp = timestamp, isUserSender = fromUser, hasBeenSeen = read, userAvatarUrl = avatarUrl, isUserOnline = online, senderName = sender, amountMessage = payment.amountLabel, action = getString(InboxResources.payAmount, payment.amountLabel), message = payment.title, conversationId = this@InboxConversationFragment.conversationId, paymentId = payment.paymentId, receiverName = vendor?.name.orEmpty(), formattedAmount = payment.amountLabel)
            )
            // Any other payment, whether paid, sent by the user or not a request, shows only its
            // amount.
            payment != null -> listOf(
                AmountMessage(timestamp = timestamp, isUserSender = fromUser, hasBeenSeen = read, userAvatarUrl = avatarUrl, isUserOnline = online, senderName = sender, amountTitle = payment.title, amountMessage = payment.amountLabel)
            )
            else -> emptyList()
        }
        // `bodyHtml` wins whenever it is non-null, so a blank `bodyHtml` gives no text row even
        // when `body` has text.
        val text = (bodyHtml ?: body).takeIf { it.isNotBlank() }?.let {
            TextMessage(timestamp = timestamp, isUserSender = fromUser, hasBeenSeen = read, userAvatarUrl = avatarUrl, isUserOnline = online, senderName = sender, message = it)
        }
        // Rows come out as the optional date header, then the optional text, then the file or
        // payment rows.
        return header + listOfNotNull(text) + rows
    }

    companion object {
        /**
         * Bundle key that `create` writes and `conversationId` reads.
         */
        private const val CONVERSATION_ID = "conversationId"

        /**
         * The conversation screen: [onClose] leaves it, [onConversationChanged] has the inbox
         * reload, [onTabSelected] switches the main tabs, [onUrlOpened] opens a link of a message
         * and [onLoading] follows the loading state.
         */
        fun create(
            conversationId: Int,
            onClose: () -> Unit,
            onConversationChanged: () -> Unit,
            onTabSelected: (Int) -> Unit,
            onUrlOpened: (String) -> Unit,
            onLoading: (Boolean) -> Unit,
        ) = InboxConversationFragment().apply {
            // Only the id goes into the arguments; the callbacks are held in fields.
            arguments = Bundle().apply { putInt(CONVERSATION_ID, conversationId) }
            this.onClose = onClose
            this.onConversationChanged = onConversationChanged
            this.onTabSelected = onTabSelected
            this.onUrlOpened = onUrlOpened
            this.onLoading = onLoading
        }
    }
}
