/*
 * Shows a bottom-sheet dialog that first takes card details to pay an amount to a receiver in a
 * conversation, then lets the user send a typed message. newInstance stores the ids, name and
 * amount in the arguments, and the ids are the parameters of the Koin view model. The view model's
 * viewState is observed: each state sets whether the single action button is enabled, then renders
 * progress, labels, field locks or errors. The isPaid flag, set when a Loading state arrives,
 * decides what onPayClicked, takeInputAgain and the button label do. Card-field and other errors
 * go through showErrorMessage to one error line, and MessageReceived hands the message to onPaid
 * and closes the sheet.
 */
package payment.sheet

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.styleable.ColorRes
import app.styleable.InboxResources
import app.styleable.MenuItemIds
import app.styleable.Styles
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.stripe.android.view.CardInputWidget
import com.stripe.android.view.StripeEditText
import com.bravatec.android.lib.accessibility.extensions.playAccessibilitySpeaker
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.ProgressGravity
import com.bravatec.android.lib.android.extensions.adjustHeight
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideProgress
import com.bravatec.android.lib.android.extensions.prepareBottomSheet
import com.bravatec.android.lib.android.extensions.showProgress
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.decodeUrl
import conversation.ConversationActions
import conversation.ConversationError
import conversation.ConversationViewModel
import inbox.conversation.state.ConversationState
import net.wellavik.planner.features.inbox.presentation.fragments.inboxconversation.model.ConversationResponse
import app.domain.DomainConfig
import app.auth4.CookieStore
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import payment.databinding.PaymentBottomSheetBinding

class PaymentBottomSheet : BottomSheetDialogFragment(), PaymentDialogAccessibility {
    /**
     * Overrides a property of PaymentDialogAccessibility; it is non-null only between onCreateView
     * and onDestroyView, so every later use goes through a null-safe call.
     */
    override var viewBinding: PaymentBottomSheetBinding? = null
    /**
     * Reads the arguments on each access; requireArguments throws if none were set, and a missing
     * key gives an empty string.
     */
    private val receiverName: String get() = requireArguments().getString(RECEIVER_NAME).orEmpty()
    private val formattedAmount: String get() = requireArguments().getString(FORMATTED_AMOUNT).orEmpty()
    private var onPaid: ((ConversationResponse.Message) -> Unit)? = null

    private val repository: DomainConfig by inject()
    private val formatter: CookieStore by inject()

    /**
     * Bundle.getInt gives 0 when the key is absent, so both ids depend on newInstance having
     * written them.
     */
    private val conversationId: Int get() = requireArguments().getInt(CONVERSATION_ID)
    private val paymentId: Int get() = requireArguments().getInt(PAYMENT_ID)
    /** Set once the payment went through: from then on the button sends the message. */
    private var isPaid = false
    /**
     * Koin resolves this lazily, on first access, and passes conversationId and paymentId as
     * parameters, read from the arguments that newInstance writes.
     */
    private val viewModel: ConversationActions by viewModel<ConversationViewModel> {
        parametersOf(conversationId, paymentId)
    }

    /**
     * Supplies the fragment's lifecycle coroutine scope to the accessibility interface.
     */
    override val lifecycleOwner: LifecycleCoroutineScope
        get() = lifecycleScope

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs in onCreate, before the dialog is built, so the bottom-sheet theme applies to it.
        setStyle(STYLE_NORMAL, Styles.bottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = PaymentBottomSheetBinding.inflate(inflater, container, false).also { viewBinding = it }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept alive; later state
        // callbacks then find null and skip their view work.
        viewBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.adjustHeight()
        viewBinding?.setupViews()
        // Views are prepared before observing, so any state the observer renders lands on views
        // that are already set up.
        viewModel.observeViewModel()
    }

    private fun PaymentBottomSheetBinding.setupViews() {
        this@PaymentBottomSheet.prepareBottomSheet(root, isDraggable = false)
        message.setupMessage()
        cardInput.setupCardInput()
        actionButton.setupPayButton()
        // Runs last, after the card widget and message text are configured.
        cardInput.prepareAccessibility(message)
    }

    private fun Button.setupPayButton() {
        // The first label is the pay text with the amount, for example payAmount filled with
        // formattedAmount.
        text = getString(InboxResources.payAmount, formattedAmount)
        setOnClickListener { onPayClicked() }
    }

    private fun CardInputWidget.setupCardInput() {
        // A postal code is required whatever country is entered, without the US ZIP format.
        setUsZipCodeRequired(false)
        setPostalCodeRequired(true)

        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                // Clear the error message while the user edits the card
                showErrorMessage(null)
            }
        }

        // The same watcher goes on all four card fields, so typing in any of them resets the error
        // line to the hint in the default color.
        setCardNumberTextWatcher(textWatcher)
        setExpiryDateTextWatcher(textWatcher)
        setCvcNumberTextWatcher(textWatcher)
        setPostalCodeTextWatcher(textWatcher)
    }

    private fun TextView.setupMessage() {
        text = getString(InboxResources.paymentDescription, formattedAmount, receiverName)
    }

    private fun ConversationActions.observeViewModel() {
        // Bound to viewLifecycleOwner, so updates stop when the view is destroyed while the
        // fragment may live on.
        viewState.observe(viewLifecycleOwner) { viewState ->
            updateButtonEnabled(viewState)
            when (viewState) {
                is ViewState.Content<*> -> when (val state = viewState.value) {
                    is ConversationState -> state.render()
                }
                is ViewState.Error -> {
                    // Unlocks input before the dialog is shown, so the user can retry once it is
                    // dismissed.
                    viewBinding?.takeInputAgain()
                    showErrorDialog(viewState.error)
                }
                else -> Unit
            }
        }
    }

    private fun updateButtonEnabled(viewState: ViewState) {
        val forbiddenStates = listOf(
            ConversationState.Error,
            ConversationState.Idle
        )

        // This is false for ViewState.Loading, ViewState.Error and any non-ConversationState content, because the cast
        // then yields null. So the button is disabled only while a payment is processing or a
        // message is sending.
        val foo = forbiddenStates.contains((viewState as? ViewState.Content<*>)?.value as? ConversationState)
        // For example, Content(Error) disables the button while the payment runs, and
        // Content(Loading) re-enables it with the send-message label set in render.
        viewBinding?.actionButton?.isEnabled = !foo
    }

    private fun ConversationState.render() {
        // Any ConversationState, even a succeeded payment (Loading), locks the card fields. This keeps the card
        // from being edited once a payment has started.
        viewBinding?.cardInput?.isEnabled = false
        when (this) {
            is ConversationState.Loading -> {
                // From here on, a click sends the message instead of submitting the card, and
                // later errors keep the card locked.
                isPaid = true
                viewBinding?.actionButton?.hideProgress(
                    text = getString(
                        InboxResources.paymentSendMessage,
                        formattedAmount
                    )
                )
            }
            is ConversationState.Error -> viewBinding?.actionButton?.let { button ->
                button.showProgress(
                    text = getString(InboxResources.paymentProcessing),
                    tintColor = button.textColors.defaultColor,
                    gravity = ProgressGravity.TEXT_START
                )
            }
            is ConversationState.Idle -> viewBinding?.run {
                messageInput.apply { isEnabled = false }
                // Shows progress without a text argument and announces the sending state to
                // accessibility services.
                actionButton.showProgress(tintColor = -1)
                actionButton.playAccessibilitySpeaker(message = getString(InboxResources.sendingMessage))
            }
            is ConversationState.MessageReceived -> {
                // The callback is optional; the sheet closes in any case.
                onPaid?.invoke(message)
                dismiss()
            }
        }
    }

    /** After an error the sheet takes input again: the card until it is paid, the message after. */
    private fun PaymentBottomSheetBinding.takeInputAgain() {
        // Example: an error before payment (isPaid false) re-enables the card and restores the pay
        // label; after payment the card stays locked and the label asks to send the message.
        cardInput.isEnabled = !isPaid
        messageInput.isEnabled = true
        actionButton.hideProgress(
            text = getString(if (isPaid) InboxResources.paymentSendMessage else InboxResources.payAmount, formattedAmount)
        )
    }

    private fun showErrorDialog(error: Throwable?) {
        // The app's own errors that are not one of the four card-field errors reset the error line
        // to the hint text in the default color; the provider's (a declined card) shows its text.
        showErrorMessage(error)
        // Only these two error types get a dialog; every other error is shown solely on the error
        // line.
        when (error) {
            is ConversationError.EmptyMessageError -> {
                context?.buildAlertDialog(
                    message = InboxResources.emptyMessageError,
                    positiveButton = AlertDialogButton(
                        title = InboxResources.accept
                    )
                )?.show()
            }
            is ErrorResponse.Unexpected -> {
                context?.buildAlertDialog(
                    title = InboxResources.unexpectedErrorTitle,
                    message = InboxResources.unexpectedErrorMessage,
                    positiveButton = AlertDialogButton(
                        title = InboxResources.accept
                    )
                )?.show()
            }
        }
    }

    /**
     * Returns the result of run, or null when the binding is gone, in which case the click does
     * nothing.
     */
    private fun onPayClicked() = viewBinding?.run {
        // The one button has two jobs. Once paid it sends the typed message (also after a failed
        // send), and until then it submits the card.
        if (isPaid) {
            // A null text ends the run block without sending; an empty string is still passed on
            // to the view model.
            val message = messageInput.text?.toString() ?: return@run
            // Looks up the "pt" cookie stored for repository.webBaseUrl and URL-decodes it; when
            // no cookie exists the value is null and the message is sent without it.
            val firebaseUserId = formatter.getCookieValue(repository.webBaseUrl, "pt")?.decodeUrl()

            viewModel.sendMessage(
                message = message,
                trafficProviderData = firebaseUserId
            )
        } else {
            cardInput.apply {
                // The params are null when the widget cannot build valid ones. In that case the
                // first flagged field error is shown instead of paying.
                paymentMethodCreateParams?.let { cardParams ->
                    viewModel.submitPayment(cardParams)
                } ?: setUnexpectedError()
            }
        }
    }

    private fun CardInputWidget.setUnexpectedError() {
        // The set keeps field order, so the card-number error wins over the others; example: with
        // expiry and CVC both flagged, the expiry error is shown. When no field is flagged,
        // nothing changes on screen.
        collectFieldErrors().firstOrNull()?.let { error ->
            showErrorMessage(error)
        }
    }

    /**
     * Each field is found by its view id inside the widget, and its error type is kept only when
     * that field reports shouldShowError.
     */
    private fun CardInputWidget.collectFieldErrors() = listOfNotNull(
        ConversationError.ConversationSendError().takeIf {
            findViewById<StripeEditText>(MenuItemIds.cardNumberField).shouldShowError
        },
        ConversationError.ConversationUpdateError().takeIf {
            findViewById<StripeEditText>(MenuItemIds.expiryDateField).shouldShowError
        },
        ConversationError.ConversationFailure().takeIf {
            findViewById<StripeEditText>(MenuItemIds.cvcField).shouldShowError
        },
        ConversationError.ConversationLoadError().takeIf {
            findViewById<StripeEditText>(MenuItemIds.postalCodeField).shouldShowError
        }
    ).toSet()

    private fun showErrorMessage(throwable: Throwable?) {
        // Every branch assigns hasError, which picks the text color below.
        var hasError: Boolean
        val errorMessage = when (throwable) {
            is ConversationError.ConversationSendError -> {
                hasError = true
                getString(InboxResources.cardNumberError)
            }
            is ConversationError.ConversationUpdateError -> {
                hasError = true
                getString(InboxResources.expiryDateError)
            }
            is ConversationError.ConversationFailure -> {
                hasError = true
                getString(InboxResources.cvcError)
            }
            is ConversationError.ConversationLoadError -> {
                hasError = true
                getString(InboxResources.postalCodeError)
            }
            else -> {
                // ErrorResponse subclasses and throwables without a message fall back to the hint;
                // example: null gives cardHint in the default color, while a non-ErrorResponse
                // with a message shows that message in the error color.
                val providerError = throwable?.takeIf { it !is ErrorResponse }?.message
                hasError = providerError != null
                providerError ?: getString(InboxResources.cardHint)
            }
        }

        viewBinding?.cardError?.let { textView ->
            textView.text = errorMessage
            textView.setTextColor(
                textView.context.color(if (hasError) ColorRes.errorColor else ColorRes.defaultTextColor)
            )
            // Passes the throwable itself, including null, to the accessibility helper so the
            // spoken description can follow the current error state.
            textView.setErrorContentDescription(throwable)
        }
    }

    companion object Companion {
        /**
         * Keys of the arguments bundle, shared by the writer in newInstance and the property
         * getters above.
         */
        private const val CONVERSATION_ID = "conversationId"
        private const val PAYMENT_ID = "paymentId"
        private const val RECEIVER_NAME = "receiverName"
        private const val FORMATTED_AMOUNT = "formattedAmount"

        fun newInstance(
            conversationId: Int,
            paymentId: Int,
            receiverName: String,
            formattedAmount: String,
            onPaid: (ConversationResponse.Message) -> Unit,
        ) = PaymentBottomSheet().apply {
            // The values go in the arguments, so a recreated sheet keeps them; the callback is a
            // plain field, set here before the sheet is shown.
            arguments = Bundle().apply {
                putInt(CONVERSATION_ID, conversationId)
                putInt(PAYMENT_ID, paymentId)
                putString(RECEIVER_NAME, receiverName)
                putString(FORMATTED_AMOUNT, formattedAmount)
            }
            // Assigned after the arguments, on the instance that the caller then shows.
            this.onPaid = onPaid
        }
    }
}
