/*
 * Shows a dialog where the user edits an invitation message, picks between a wedding-website link
 * and a public RSVP link, and sends it through an InvitationMessageContract presenter built for
 * the chosen guest ids. onViewCreated binds the layout, wires the toolbar, input and two check
 * cards, then observes the presenter's view state before asking it to load the form. Presenter
 * results come back as ViewState values: form content fills the views, mode changes re-check the
 * cards, Idle closes the dialog, and errors drive the connection-error view, snackbars or a
 * discard dialog. If no couple path exists yet, sending first opens a website-creation dialog, and
 * its result updates both the presenter and the card.
 */
package rsvprequest

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.isAccessibilityEnabled
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpedittext.GPEditText
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.ui.toolbar.ToolbarHost
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import couplecard.CoupleCardView
import guestlist.requestform.MessageMode
import guestlist.requestform.RequestFormState
import guestlist.requestform.ResponseState
import invitationmessage.InvitationMessageContract
import invitationmessage.InvitationMessageViewModel
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvprequest.model.RequestForm
import net.wellavik.planner.ui.views.checkcard.CheckCardView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.ColorResources
import resources.GuestSelectionIds
import resources.GuestSelectionLayouts
import resources.SnackbarResources
import resources.StringResources
import resources.ThemeResources
import databinding.FragmentRequestRsvpMessageBinding
import website.creation.WebsiteCreationDialogFragment

class RequestRsvpMessageDialogFragment : DialogFragment(), BaseDialogFragment, ToolbarHost {

    private var onCloseCallback: (() -> Unit)? = null
    private var guestIds: List<Int>? = null
    private var binding: FragmentRequestRsvpMessageBinding? = null
    /**
     * Tracks whether the loaded or newly created website has a couple path; onMenuItemSelected
     * uses it to decide between sending and opening the website-creation dialog.
     */
    private var hasCouplePath: Boolean = false

    /**
     * Created lazily with guestIds as its parameter, so create must set guestIds before the
     * presenter is first read in onViewCreated.
     */
    val presenter: InvitationMessageContract by viewModel<InvitationMessageViewModel> {
        parametersOf(guestIds)
    }

    private val sharedViewModel: MessagesViewState by inject()
    /**
     * Constant, so isExpanded always returns true.
     */
    private val isCancelable: Boolean = true
    /**
     * Read once on first access and cached, so it keeps whatever binding existed at that moment.
     */
    override val appBarLayout by lazy {
        binding?.appBar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeResources.REQUEST_RSVP_DIALOG)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(GuestSelectionLayouts.REQUEST_RSVP_MESSAGE, container, false)
    }

    override fun onDestroyView() {
        // Cleared before super so that view-state callbacks arriving after the view is gone find a
        // null binding and skip view updates.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The binding must exist before setupViews and the observers touch any view.
        binding = FragmentRequestRsvpMessageBinding.bind(view)
        setupViews()
        // The observer is registered before the load starts so the states that loadRequestForm
        // produces reach handleViewState.
        observeViewState()
        presenter.loadRequestForm()
        applyEdgeToEdgeInsets()
    }

    private fun setupViews() {
        binding?.run {
            val toolbarView = this.toolbar
            this@RequestRsvpMessageDialogFragment.setupToolbar(toolbarView)
            val input = messageInput
            // Each edit goes to the presenter through setPhoneNumber and clears any empty-message
            // error shown on the input.
            input.onTextChanged = {
                onMessageChanged(input, it)
            }
            // Keep the keyboard hidden while accessibility services are on
            input.context.takeIf { it.isAccessibilityEnabled() }?.let {
                input.context.hideKeyboard(input)
            }
            val websiteCard = weddingWebsite
            websiteCard.onCheckedChanged = {
                onWeddingWebsiteChecked(websiteCard, it)
            }
            this@RequestRsvpMessageDialogFragment.setupCheckCard(websiteCard)
            val rsvpCard = requestRsvp
            rsvpCard.onCheckedChanged = {
                onPublicUrlChecked(rsvpCard, it)
            }
            this@RequestRsvpMessageDialogFragment.setupCheckCard(rsvpCard)
            // This is the same requestRsvp card as rsvpCard; besides its checked-change handler, a
            // click on it flips its checked state.
            val rsvpToggleCard = requestRsvp
            rsvpToggleCard.setSafeOnClickListener {
                toggleRequestRsvp(this)
            }
            connectionError.bind(presenter, this@RequestRsvpMessageDialogFragment)
        }
    }

    /**
     * Flips cardChecked, so one click on an unchecked card checks it and a second click unchecks
     * it.
     */
    private fun toggleRequestRsvp(viewBinding: FragmentRequestRsvpMessageBinding) {
        val card = viewBinding.requestRsvp
        val checked = card.cardChecked
        card.cardChecked = checked.not()
    }

    private fun onMessageChanged(text: GPEditText, it: String) {
        presenter.setPhoneNumber(it)
        text.error = null
    }

    /**
     * The presenter's mode changes only when the card becomes checked; unchecking leaves the mode
     * as it was.
     */
    private fun onWeddingWebsiteChecked(view: CheckCardView, checked: Boolean) {
        if (checked) {
            presenter.setMessageMode(MessageMode.WEDDING_WEBSITE)
        }
        onCheckCardChanged(view, checked)
    }

    private fun onPublicUrlChecked(view: CheckCardView, checked: Boolean) {
        if (checked) {
            presenter.setMessageMode(MessageMode.PUBLIC_URL)
        }
        onCheckCardChanged(view, checked)
    }

    /**
     * Clicks can only check the card, never uncheck it, so clicking an already checked website
     * card does nothing.
     */
    private fun onWebsiteCardClicked(view: CheckCardView, it: View) {
        if (view.cardChecked.not()) {
            view.cardChecked = true
        }
    }

    private fun observeViewState() {
        // The fragment itself is the lifecycle owner, so this can fire while the view is gone;
        // handleViewState guards every binding access.
        presenter.viewState.observe(this) { viewState ->
            handleViewState(viewState)
        }
    }

    /**
     * Whatever the state, the loading view is shown only for ViewState.Loading and hidden for
     * every other state.
     */
    private fun handleViewState(viewState: ViewState) {
        val currentBinding = binding
        if (currentBinding != null) {
            val loadingView = currentBinding.loading
            if (loadingView != null) {
                val isLoading = viewState is ViewState.Loading
                loadingView.visibleOrGone(isLoading)
            }
        }
        if (viewState is ViewState.Content<*>) {
            this.handleResult(viewState.value)
        } else if (viewState is ViewState.Error) {
            this.showError(viewState.error)
        } else if (viewState is ViewState.MultipleErrors) {
            // A MultipleErrors state with a null list changes nothing beyond the loading view.
            viewState.errors?.let {
                val errors = it
                this.handleMultipleErrors(errors)
            }
        }
    }

    /**
     * Whatever the result type, the connection-error view is hidden afterwards, because any
     * content result clears an earlier error.
     */
    private fun handleResult(result: Any?) {
        if (result is RequestFormState.ShowForm) {
            bindRequestForm(result.form)
        } else if (result is RequestFormState.ShowMode) {
            setSelectedOption(mode = result.mode)
        } else if (result is RequestFormState.Idle) {
            // Idle means the send has finished, so the close callback runs before the custom
            // message is forwarded.
            this.closeWithCallback()
            val customMessage = presenter.customMessage
            if (customMessage != null) {
                val weddingWebsite = binding?.weddingWebsite
                // The custom message reaches the shared messages state only when the website card
                // is checked; otherwise it is dropped.
                val message = customMessage.takeIf {
                    weddingWebsite?.cardChecked == true
                }
                message?.let {
                    // Wrapped in OneShotEvent so that the receiving screen handles the body text
                    // once.
                    sharedViewModel.bodyText.value =
                        OneShotEvent(it)
                }
            }
        }
        val currentBinding = binding
        val errorView = currentBinding?.connectionError
        errorView?.hide()
    }

    /**
     * Always checks the website card after a load; a website with no couple path gets an
     * add-website button, otherwise a couple card.
     */
    fun bindRequestForm(form: RequestForm) {
        val currentBinding = binding
        if (currentBinding != null) {
            val input = currentBinding.messageInput
            input.text = form.message
            val website = form.weddingInfo.website
            this.hasCouplePath = (website.couplePath !== null)
            val websiteCard = currentBinding.weddingWebsite
            websiteCard.cardChecked = true
            if (website.couplePath == null) {
                this.showAddWebsiteButton(websiteCard)
            } else {
                this.showCoupleCard(websiteCard, website.path, website.couplePath, website.premiumUrl)
            }
        }
    }

    /**
     * Returns false for any item other than send so that other menu handling can run; send is
     * always reported as consumed.
     */
    private fun onMenuItemSelected(it: MenuItem): Boolean {
        val menuItem = GuestSelectionIds.MENU_SEND
        if (it.itemId != menuItem) {
            return false
        } else {
            val currentBinding = binding
            var _emptyCheckCard = false
            if (currentBinding != null) {
                val weddingWebsite = currentBinding.weddingWebsite
                if (weddingWebsite != null) {
                    _emptyCheckCard = weddingWebsite.cardChecked
                }
            }
            // A checked website card with no couple path needs a website first, so the creation
            // dialog opens instead of sending.
            if (_emptyCheckCard && !hasCouplePath) {
                openWeddingWebsiteDialog()
            } else {
                presenter.sendMessage()
            }

            return true
        }
    }

    private fun onAddWebsiteClicked(view: View) {
        openWeddingWebsiteDialog()
    }

    private fun openWeddingWebsiteDialog() {
        // Shown in the child fragment manager; hideWeddingDate is true whenever a wedding date is
        // already known.
        WebsiteCreationDialogFragment.newInstance(
            userName = presenter.weddingInfo?.userName,
            partnerName = presenter.weddingInfo?.partnerName,
            weddingDate = presenter.weddingInfo?.date,
            hideWeddingDate = presenter.weddingInfo?.date !== null,
            websitePath = presenter.weddingInfo?.website?.path,
            onWebsiteCreatedSuccess = {
                val websiteSettings = it
                this@RequestRsvpMessageDialogFragment.onWebsiteSaved(websiteSettings)
            }
        ).show(childFragmentManager, WebsiteCreationDialogFragment::class.java.simpleName)
    }

    /**
     * Stores the new admin URL as the custom message and replaces the presenter's website, so a
     * later Idle result forwards this URL.
     */
    private fun onWebsiteSaved(website: WeddingWebsite) {
        presenter.setCustomMessage(website.adminUrl)
        presenter.weddingInfo?.website = website
        // Recomputed from the saved website so that, when it has a couple path, the next send goes
        // straight to the presenter.
        this.hasCouplePath = (presenter.weddingInfo?.website?.couplePath !== null)

        binding?.let {
            val websiteCard = it.weddingWebsite
            if (websiteCard != null) {
                websiteCard.cardChecked = true
            }
        }
        binding?.let {
            val websiteCard = it.weddingWebsite
            if (websiteCard != null) {
                showCoupleCard(
                    websiteCard,
                    website.path,
                    website.couplePath,
                    website.premiumUrl
                )
            }
        }

        this.customSnackbar(
            getString(StringResources.WEBSITE_SAVED_MESSAGE),
            SnackbarResources.TEXT_COLOR,
            ColorResources.SNACKBAR_BACKGROUND,
            null,
            SnackbarResources.ICON
        )?.show()
    }

    fun showGenericError() {
        this.customSnackbar(
            getString(StringResources.GENERIC_ERROR_MESSAGE),
            SnackbarResources.TEXT_COLOR,
            leftIcon = SnackbarResources.ERROR_ICON
        )?.show()
    }

    /**
     * Only shown for a server error state; confirming dismisses the alert and calls sendMessage
     * again, while cancelling just dismisses it.
     */
    fun showDiscardDialog() {
        context?.buildAlertDialog(
            title = StringResources.DISCARD_TITLE,
            message = StringResources.DISCARD_MESSAGE,
            positiveButton = AlertDialogButton(
                StringResources.DISCARD_POSITIVE
            ) { dialog, which ->
                this@RequestRsvpMessageDialogFragment.onConfirmDiscard(
                    dialog,
                    which
                )
            },
            negativeButton = AlertDialogButton(
                StringResources.DISCARD_NEGATIVE
            ) { dialog, which ->
                this@RequestRsvpMessageDialogFragment.onCancelDiscard(
                    dialog,
                    which
                )
            }
        )?.show()
    }

    private fun onConfirmDiscard(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        presenter.sendMessage()
    }

    private fun onCancelDiscard(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }

    /**
     * A non-empty premiumUrl replaces couplesPath as the body, and the title shows only when
     * premiumUrl is null or empty. With premiumUrl "p" and couplesPath "c", the body is "p" and
     * the title is hidden; with premiumUrl null, the body is "c" and the title is shown.
     */
    fun showCoupleCard(
        view: CheckCardView,
        path: String?,
        couplesPath: String?,
        premiumUrl: String?
    ) {
        val coupleCardView = CoupleCardView(view.context)
        coupleCardView.setTitle(path)

        var body = couplesPath
        if (!premiumUrl.isNullOrEmpty()) body = premiumUrl
        coupleCardView.setBody(body)

        coupleCardView.getViewBinding().tvTitle.visibleOrGone(
            !premiumUrl.isNullOrEmpty().not()
        )
        // Replaces whatever the card held before, such as the add-website text, and swaps its
        // click handling to only checking.
        view.setContent(coupleCardView)
        view.setSafeOnClickListener {
            onWebsiteCardClicked(view, it)
        }
    }

    /**
     * The text is styled through a ContextThemeWrapper, and a click on the card opens the
     * website-creation dialog instead of toggling it.
     */
    fun showAddWebsiteButton(view: CheckCardView) {
        val textView = TextView(
            ContextThemeWrapper(
                view.context,
                ThemeResources.MESSAGE_TEXT
            )
        )

        textView.text = getString(StringResources.ADD_WEBSITE_BUTTON_TEXT)

        view.setContent(textView)
        view.setSafeOnClickListener {
            onAddWebsiteClicked(it)
        }
    }

    private fun setupToolbar(toolbar: MaterialToolbar) {
        // The navigation icon dismisses the dialog, and the content scrolls back to the top once
        // the menu is built.
        setupToolbar(
            toolbar = toolbar,
            title = getString(StringResources.TOOLBAR_TITLE),
            navigationAction = this::dismissFragment,
            menuId = StringResources.MENU,
            onMenuBuilt = this::scrollToTop
        )
        toolbar.setSafeOnMenuItemClickListener {
            onMenuItemSelected(it)
        }
    }

    private fun dismissFragment() {
        dismiss()
    }

    /**
     * The connection-error view is visible only for ErrorResponse.NoInternet; any other error
     * hides it before the following branches.
     */
    private fun showError(error: Throwable?) {
        val errorView = binding?.connectionError
        if (errorView != null) {
            val isNoInternet = error is ErrorResponse.NoInternet
            errorView.visibleOrGone(isNoInternet)
        }
        // A server error state shows the discard dialog and returns, so it never reaches the
        // connection-error message below.
        if (error is ResponseState.ServerErrorState) {
            this.showDiscardDialog()
            return
        }
        val noInternet = error is ErrorResponse.NoInternet
        // The first flag is true for every error except no-internet, and the screen name is passed
        // as a fixed string.
        val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            noInternet.not(),
            "RequestRSVPMessageDialogFragment",
            null
        )
        binding?.connectionError?.showError(noInternet, errorMessage)
    }

    /**
     * Exactly one card is checked for the website or public URL modes; any other mode unchecks
     * both.
     */
    fun setSelectedOption(mode: MessageMode) {
        binding?.run {
            val websiteMode = mode == MessageMode.WEDDING_WEBSITE
            this.weddingWebsite.cardChecked = websiteMode
            val urlMode = mode == MessageMode.PUBLIC_URL
            this.requestRsvp.cardChecked = urlMode
        }
    }

    /**
     * The callback runs before dismiss, so the caller is notified while this dialog is still
     * attached.
     */
    private fun closeWithCallback() {
        onCloseCallback?.invoke()
        dismiss()
    }

    override fun isExpanded(): Boolean {
        return isCancelable
    }

    /**
     * Each error is handled on its own, so a list holding two unknown errors shows the generic
     * snackbar twice; error types other than these two are ignored.
     */
    fun handleMultipleErrors(errors: List<Throwable>) {
        for (error in errors) {
            if (error is ResponseState.NetworkErrorState) {
                showEmptyMessageError()
            } else if (error is ResponseState.UnknownErrorState) {
                showGenericError()
            }
        }
    }

    /**
     * The error stays on the input until the next text change clears it in onMessageChanged.
     */
    fun showEmptyMessageError() {
        binding?.let {
            val input = it.messageInput
            if (input != null) {
                input.error = getString(StringResources.EMPTY_MESSAGE_ERROR)
            }
        }
    }

    private fun scrollToTop() {
        binding?.let {
            val scroll = it.scrollView
            if (scroll != null) {
                scroll.scrollTo(0, 0)
            }
        }
    }

    companion object {
        /**
         * Sets the guest ids and close callback directly on the new instance; they must be set
         * before the fragment is shown, because the presenter reads guestIds when it is created.
         */
        fun create(guestIdList: List<Int>, onClose: (() -> Unit)?): RequestRsvpMessageDialogFragment {
            val dialogFragment = RequestRsvpMessageDialogFragment()
            dialogFragment.guestIds = guestIdList
            dialogFragment.onCloseCallback = onClose
            return dialogFragment
        }
    }
}
