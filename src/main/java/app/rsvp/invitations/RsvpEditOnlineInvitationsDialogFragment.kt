package app.rsvp.invitations

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.DialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.deleteFileIfIsFromCacheUploadsDir
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.toPx
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDown
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import app.ui.list.ItemType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.ids.VendorSearchDialog
import app.ui.toolbar.ToolbarHost
import app.bottomsheet2.SelectionBottomSheetFragment
import app.bottomsheet2.BasicInputFormBottomSheetDialog
import app.capabilities.Dismissible
import app.messages.viewmodel.MessagesViewState
import app.ui.feedback.OneShotEvent
import app.imagecrop.CropController
import flags.FeatureFlags
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.features.vendor_search.models.VendorSearchCategory
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationInfo
import net.wellavik.planner.multi.guestlist.presentation.fragments.rsvpeditonlineinvitations.model.InvitationContent
import net.wellavik.planner.ui.views.switchcard.SwitchCardView
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import rsvp.invitations.InvitationEditActions
import rsvp.invitations.InvitationEditViewModel
import rsvp.invitations.model.InvitationForm
import rsvp.invitations.model.ViewModelError
import app.invitation2.SendInvitationDialog
import resources.ColorResources
import resources.DimenResources
import resources.DrawableResources
import resources.GuestSelectionLayouts
import resources.StringResources
import resources.ThemeResources
import bottomsheet.items.HeaderItem
import app.ui.list.items.ListItem
import databinding.InvitationEditBinding
import databinding.CardsBinding
import databinding.FormBinding
import databinding.TemplateBinding
import androidx.core.widget.TextViewCompat
import couplecard.CoupleCardView
import website.creation.WebsiteCreationDialogFragment
import java.io.File
import java.util.concurrent.TimeUnit

class RsvpEditOnlineInvitationsDialogFragment :
    DialogFragment(),
    OffersAdapter,
    ToolbarHost {

    private var onCloseCallback: (() -> Unit)? = null
    private var onInvitationSentCallback: (() -> Unit)? = null
    private var onErrorCallback: (() -> Unit)? = null

    private var execution: Dismissible? = null
    private var showEventSelector: Boolean = false
    private var binding: InvitationEditBinding? = null
    private var weddingDateSeconds: Long? = null
    /**
     * -1 marks "no event selected".
     */
    private var selectedEventId: Int = -1
    /**
     * 120 passed through toPx once, when the fragment is constructed. This is the bottom padding
     * used while the submit container is visible.
     */
    private val bottomPaddingPx = 120.toPx()

    private val invitationsViewModel: InvitationEditActions by viewModel<InvitationEditViewModel>()
    private val dialogLoadingViewModel: MessagesViewState by inject()
    private val imageViewModel: CropController by inject {
        // Target cover size in pixels and its aspect ratio
        parametersOf(1024 to 576, 16 to 9)
    }

    private val isEventSelectorEnabled: Boolean = true

    /**
     * Computed once, on first read, from whatever binding holds at that moment. A read before
     * onViewCreated caches null for the life of this fragment.
     */
    private val appBarLayoutLazy: Lazy<AppBarLayout?> = lazy {
        binding?.appBarLayout
    }

    private val flagSystemManagerLazy: FeatureFlags by inject()

    private fun getMediaUtils(): CropController = imageViewModel

    private fun getInvitationsViewModel(): MessagesViewState = dialogLoadingViewModel

    private fun getFlagSystemManager(): FeatureFlags = flagSystemManagerLazy

    fun getInvitationsViewModelDirect(): InvitationEditActions = invitationsViewModel

    /**
     * Configures image picking and cropping with callbacks.
     */
    private fun setupImagePicker() {
        getMediaUtils().apply {
            setSuccessCallback { file ->
                onImageSelected(file)
            }
            setErrorCallback { onImagePickFailed() }
        }
    }

    /**
     * Handles a successfully selected image.
     *
     * @param imageFile The chosen image file.
     */
    private fun onImageSelected(imageFile: File) {
        // Only the preview is deferred to the cover view's message queue. The upload below starts
        // right away, and the preview is skipped if there is no binding.
        binding?.coverImage?.post {
            showCoverImage(imageFile)
        }
        getInvitationsViewModelDirect().uploadCover(imageFile)
    }

    /**
     * Displays the cover image preview from a local file.
     */
    private fun showCoverImage(file: File) {
        binding?.coverImage?.setImageURI(Uri.fromFile(file))
    }

    /**
     * Binds the view state to the UI.
     *
     * @param state The current [ViewState].
     */
    private fun renderViewState(state: ViewState) {
        if (state is ViewState.Content<*>) {
            val content = state.value

            handleViewEvent(content as InvitationContent)

            // SaveEnabledContent is the only content state that leaves the submit container
            // alone. Every other content state reveals it.
            if (content !is InvitationContent.SaveEnabledContent) {
                binding?.submitContainer?.visible()
            }
        } else if (state is ViewState.Error) {
            showError(state.error)
        }

        // Loading and the scroll container are mutually exclusive. Exactly one of them is shown
        // for any state.
        binding?.loading?.visibleOrGone(state is ViewState.Loading)
        binding?.scrollContainer?.visibleOrGone(state !is ViewState.Loading)

        // This runs after the content branch, so a Loading state always ends with the submit
        // container gone.
        if (state is ViewState.Loading) {
            binding?.submitContainer?.gone()
        }
    }

    /**
     * Handles click on the submit button.
     */
    private fun onSubmitClicked(view: View) {
        // With no binding or no execution, both flags fall back to false. The check then reduces
        // to "has no website".
        val cardChecked = binding?.cards?.weddingCard?.cardChecked ?: false
        val isDismissible = execution?.isDismissible ?: false

        // A checked wedding card with no website opens the website sheet instead of the preview,
        // unless execution reports itself dismissible.
        if (cardChecked && !getInvitationsViewModelDirect().hasWebsite() && !isDismissible) {
            openTemplateOrWebsiteSheet()
        } else {
            getInvitationsViewModelDirect().previewInvitation()
        }
    }

    /**
     * Handles the upload photo button click.
     *
     * @param view The clicked view.
     */
    private fun onUploadPhotoClicked(view: View) {
        getMediaUtils().pickImage(activity)
    }

    /**
     * Opens the image source picker dialog.
     */
    private fun openImageSource() {
        getMediaUtils().showPermissionDialog(activity)
    }

    /**
     * Sends the invitation values to the view model and selects the invitation's event, if any.
     *
     * @param info The invitation info model.
     */
    fun populateFromInvitation(info: InvitationInfo) {
        // Each value goes to the view model with the second argument false, the same way the card
        // states are sent in bindCards.
        info.invitation.let { invitation ->
            invitation.title.let {
                getInvitationsViewModelDirect().onFormChanged(InvitationForm.TitleChange(it), false)
            }

            invitation.message.let {
                getInvitationsViewModelDirect().onFormChanged(InvitationForm.MessageChange(it), false)
            }

            invitation.weddingInfo.let {
                it.userName.let { userName ->
                    getInvitationsViewModelDirect().onFormChanged(InvitationForm.UserNameChange(userName), false)
                }

                it.partnerName.let { partnerName ->
                    getInvitationsViewModelDirect().onFormChanged(InvitationForm.PartnerNameChange(partnerName), false)
                }

                it.location.let { location ->
                    getInvitationsViewModelDirect().onFormChanged(InvitationForm.LocationVendorChange(location, null), false)
                }
            }

            // The first event whose id equals the invitation's eventId is picked. With no match,
            // the view model and the selector text are left unchanged.
            info.eventList.find {
                it.id == info.invitation.eventId
            }?.let {
                getInvitationsViewModelDirect().onEventSelected(it.id)
                binding?.form?.eventSelector?.text = it.title
            }
        }
    }

    /**
     * Binds the full invitation info model to the view.
     *
     * @param info The invitation info to display.
     */
    fun bindInvitation(info: InvitationInfo) {
        // Kept in seconds. bindFormListeners converts it to milliseconds for the date picker, and
        // onDateSelected converts back.
        weddingDateSeconds = info.invitation.weddingInfo.date
        binding?.let { viewBinding ->
            viewBinding.templateDropdown.root.setSafeOnClickListener {
                onWeddingTemplateClicked()
            }
            viewBinding.templateDropdown.title.text =
                info.invitation.title.ifEmpty { getString(StringResources.defaultTemplateTitle) }
            // Listeners are removed before any setText or setCardChecked below, so programmatic
            // filling does not emit user edits. bindFormListeners and bindCards attach them again
            // afterwards.
            clearFormListeners(viewBinding.form)
            clearCardListeners(viewBinding.cards)

            val coverUrl = info.invitation.coverUrl
            // A null and an empty URL are treated the same and both show the placeholder.
            if (coverUrl.isNullOrEmpty()) {
                viewBinding.coverImage.setImageResource(DrawableResources.coverPlaceholder)
            } else {
                viewBinding.coverImage.loadUrl(coverUrl)
            }
            viewBinding.form.apply {
                title.text = info.invitation.title
                message.text = info.invitation.message
                userName.text = info.invitation.weddingInfo.userName
                // A name field stays editable only while it is empty after binding. Once the
                // invitation has a name, the field is locked.
                userName.isEnabled = userName.text.isNullOrEmpty()
                partnerName.text = info.invitation.weddingInfo.partnerName
                partnerName.isEnabled = partnerName.text.isNullOrEmpty()

                // Event Selector
                eventSelector.visibleOrGone(showEventSelector)
                // Custom mode hands the tap to this fragment, which shows the event list or the
                // vendor search instead of a built-in picker.
                eventSelector.pickerMode = GPDropDownMode.Custom { onEventListItemSelected(info) }
                location.pickerMode = GPDropDownMode.Custom { onVendorCategoryPicked(info, location) }
                location.text = info.invitation.weddingInfo.location
            }

            // This must run after the setText calls above. Otherwise each programmatic change
            // would reach the view model as an edit.
            bindFormListeners(viewBinding.form)

            // Configure Wedding Website Card and its state.
            viewBinding.cards.weddingCard.cardChecked = true
            // A null couplePath means "no website yet", so the card shows the creation hint.
            // Otherwise the card shows the website details.
            info.invitation.weddingInfo.website.let {
                if (it.couplePath == null) {
                    showWeddingWebsiteCard(viewBinding.cards.weddingCard)
                } else {
                    bindWebsiteCard(viewBinding.cards.weddingCard, it.path, it.couplePath, it.premiumUrl)
                }
            }

            // Card listeners cleared at the start of this method are attached again here, after
            // the wedding card content has been replaced.
            bindCards(viewBinding.cards)

            populateFromInvitation(info)
        }
        // This reset comes after populateFromInvitation, so the stored id is -1 once this method
        // returns, whatever was selected before.
        selectedEventId = -1
    }

    /**
     * Displays a generic error dialog.
     */
    fun showErrorDialog() {
        context?.let {
            it.buildAlertDialog(
                title = StringResources.genericErrorMessage,
                positiveButton = AlertDialogButton(StringResources.accept) { dialog, _ -> dismissDialog(dialog) }
            )?.show()
        }
    }

    companion object Factory {
        fun create(
            onClose: (() -> Unit)? = null,
            onInvitationSent: (() -> Unit)? = null,
            onError: (() -> Unit)? = null,
            legacyInfoProvider: Dismissible?,
            showEventSelector: Boolean = true
        ): RsvpEditOnlineInvitationsDialogFragment = RsvpEditOnlineInvitationsDialogFragment().apply {
            // showEventSelector defaults to true. legacyInfoProvider has no default and must
            // always be passed, even as null.
            onCloseCallback = onClose
            onInvitationSentCallback = onInvitationSent
            onErrorCallback = onError
            execution = legacyInfoProvider
            this.showEventSelector = showEventSelector
        }
    }

    /**
     * This always returns true, because isEventSelectorEnabled is a constant.
     */
    override fun isExpanded(): Boolean = isEventSelectorEnabled

    /**
     * Clears the form errors and binds listeners for every form field in [form].
     *
     * @param form The form binding containing all fields.
     */
    fun bindFormListeners(form: FormBinding) {
        // Errors are cleared every time listeners are rebound, so a fresh bind never shows stale
        // errors.
        clearFormErrors(form)

        form.title.onTextChanged = { onTitleChanged(it) }
        form.userName.onTextChanged = { onUserNameChanged(it) }
        form.partnerName.onTextChanged = { onPartnerNameChanged(it) }
        form.message.onTextChanged = { onMessageChanged(it) }
        form.weddingDate.pickerMode =
            GPDropDownMode.Date(
                2,
                weddingDateSeconds?.let {
                    // Seconds to milliseconds, e.g. 1_700_000_000 s becomes 1_700_000_000_000 ms.
                    // A null date leaves the picker without an initial value.
                    TimeUnit.SECONDS.toMillis(it)
                }
            ) {
                onDateSelected(it)
            }
    }

    @SuppressLint("RestrictedApi")
    override fun postAppBarHeight() {
        super<ToolbarHost>.postAppBarHeight()
    }

    /**
     * Shows a custom snackbar with the given message.
     *
     * @param titleResId The string resource of the message to display.
     */
    fun showSnackbarRes(titleResId: Int) {
        binding?.root?.let { root ->
            root.customSnackbar(
                getString(titleResId),
                ColorResources.snackbarText,
                ColorResources.snackbarErrorBackground
            )?.show()
        }
    }

    /**
     * Displays a "website created" snackbar notification.
     */
    fun showWebsiteSnackbar() {
        customSnackbar(
            getString(StringResources.websiteCreatedMessage),
            ColorResources.snackbarText,
            ColorResources.snackbarSuccessBackground,
            leftIcon = DrawableResources.successIcon
        )?.show()
    }

    @SuppressLint("RestrictedApi")
    override fun setToolbarTitle(title: String?) {
        super<ToolbarHost>.setToolbarTitle(title)
    }

    /**
     * Opens the vendor search dialog for selecting a location.
     *
     * @param vendorCategory The vendor category to search in.
     * @param onLocationSelected Callback invoked with the name and, for a picked vendor, its company ID.
     */
    fun showVendorPicker(
        vendorCategory: VendorSearchCategory,
        onLocationSelected: (String, String?) -> Unit
    ) {
        // Focus is dropped from every field so no input keeps focus while the search dialog is on
        // top.
        clearFormFocus()

        val vendorSearchDialog = VendorSearchDialog.create(
            vendorSearchCategory = vendorCategory,
            titleRes = StringResources.vendorSearchTitle,
            headerRes = StringResources.vendorSearchByNameTitle,
            notFoundRes = StringResources.vendorSearchBarTitle,
            notFoundButtonRes = StringResources.vendorSearchBarDescription,
            showStillLookingSection = false
        )

        vendorSearchDialog.apply {
            // A typed-in name carries no company id, and this callback does not dismiss the search
            // dialog.
            setAddNewVendorCallback { name, _ ->
                onLocationSelected(name, null)
            }
            setOnVendorSelectedCallback { vendor ->
                dismiss()
                onLocationSelected(vendor.name, vendor.companyId)
            }
        }
        vendorSearchDialog.show(childFragmentManager, VendorSearchDialog::class.java.simpleName)
    }

    /**
     * Clears all card toggle listeners so they don't fire during programmatic updates.
     *
     * @param cards The card binding containing the switch cards.
     */
    fun clearCardListeners(cards: CardsBinding) {
        // Passing null removes the listener, so setCardChecked calls do not reach the view model
        // until bindCards reattaches it.
        cards.weddingCard.onCheckedChanged = null
        cards.requestCard.onCheckedChanged = null
    }

    /**
     * Removes all form field listeners so programmatic text changes don't trigger view-model updates.
     *
     * @param form The form binding containing all text fields.
     */
    fun clearFormListeners(form: FormBinding) {
        form.title.onTextChanged = null
        form.userName.onTextChanged = null
        form.partnerName.onTextChanged = null
        form.message.onTextChanged = null
    }

    /**
     * Sets the bottom padding of the given [binding] to the specified [bottom] pixel value.
     *
     * @param binding The binding to adjust.
     * @param bottom The bottom padding value in pixels.
     */
    fun setBottomPadding(binding: InvitationEditBinding, bottom: Int) {
        binding.bottomPadding.setPadding(0, 0, 0, bottom)
    }

    /**
     * Configures the toolbar with a title, back navigation, and optional scroll-to-top action.
     *
     * @param toolbar The toolbar view to configure.
     * @param title The toolbar title text.
     * @param onBackClicked Callback invoked when the back button is clicked.
     * @param overflowMenuRes Resource ID for the toolbar action.
     * @param onScrollToTopClicked Callback invoked when "scroll to top" is selected.
     */
    @SuppressLint("RestrictedApi")
    override fun setupToolbar(
        toolbar: MaterialToolbar,
        title: String?,
        onBackClicked: (() -> Unit)?,
        overflowMenuRes: Int?,
        onScrollToTopClicked: (() -> Unit)?,
        isScrollingEnabled: Boolean,
        isBottomNavigationEnabled: Boolean
    ) {
        super.setupToolbar(
            toolbar,
            title,
            onBackClicked,
            overflowMenuRes,
            onScrollToTopClicked,
            isScrollingEnabled,
            isBottomNavigationEnabled
        )
    }

    /**
     * Shows a hint in the wedding card when the couple has no website yet;
     * checking or clicking the card opens the website creation sheet.
     */
    fun showWeddingWebsiteCard(card: SwitchCardView) {
        val context = ContextThemeWrapper(card.context, ThemeResources.defaultTextStyle)
        card.setCustomContent(
            TextView(context).apply { text = getString(StringResources.createWebsiteHint) }
        )
        // Checking is routed to onRequestCardToggled, which opens the website sheet and reverts
        // the card to unchecked.
        card.onCheckedChanged = { show -> onRequestCardToggled(card, show) }
        card.setSafeOnClickListener { onRequestCardClicked(it) }
    }

    /**
     * Sets up the template save button and defaults.
     *
     * @param binding The template binding containing the save button.
     */
    fun bindTemplateSave(binding: TemplateBinding) {
        binding.templateSave.setSafeOnClickListener { onSaveTemplateClicked(it) }
        bindTemplateSaveDefaults(binding)
    }

    override fun bindTemplateSaveDefaults(binding: TemplateBinding) {
        super.bindTemplateSaveDefaults(binding)
    }

    override val appBarLayout: AppBarLayout? get() = appBarLayoutLazy.value

    /**
     * Enables or disables the template save button and updates its label and style.
     *
     * @param isEnabled Whether the save button should be clickable.
     */
    fun setTemplateSaveEnabled(isEnabled: Boolean) {
        binding?.templateDropdown?.let { templateDropdown ->
            templateDropdown.templateSave.apply {
                setText(if (isEnabled) StringResources.saveTemplate else StringResources.templateSaved)
                setEnabled(isEnabled)
                TextViewCompat.setTextAppearance(
                    templateDropdown.templateSave,
                    if (isEnabled) ThemeResources.defaultTextStyle else ThemeResources.disabledTextStyle
                )
            }
            applyTemplateSaveStyle(templateDropdown)
        }
    }

    override fun dispatchCardChecked(view: SwitchCardView, show: Boolean) {
        super.dispatchCardChecked(view, show)
    }

    /**
     * Clears all error states from form input fields.
     *
     * @param form The form binding whose errors should be cleared.
     */
    fun clearFormErrors(form: FormBinding) {
        form.title.error = null
        form.userName.error = null
        form.partnerName.error = null
        form.eventSelector.error = null
        form.weddingDate.error = null
        form.location.error = null
        form.message.error = null
    }

    /**
     * Clears focus from all form input fields.
     */
    fun clearFormFocus() {
        val form = binding?.form ?: return
        form.title.clearFocus()
        form.userName.clearFocus()
        form.partnerName.clearFocus()
        form.eventSelector.clearFocus()
        form.weddingDate.clearFocus()
        form.location.clearFocus()
        form.message.clearFocus()
    }

    override fun resetCardsDefaults(cards: CardsBinding) {
        super.resetCardsDefaults(cards)
    }

    /**
     * Builds and attaches a [CoupleCardView] as custom content of the wedding switch card,
     * then wires its toggle and click listeners.
     *
     * @param card The switch card to use as the host.
     * @param path Path of the wedding website, shown as title.
     * @param couplesPath Couple-specific path, shown when there is no premium URL.
     * @param premiumUrl Premium URL if the couple has a premium website, or null otherwise.
     */
    fun bindWebsiteCard(
        card: SwitchCardView,
        path: String?,
        couplesPath: String?,
        premiumUrl: String?
    ) {
        val websiteCard = CoupleCardView(card.context).apply {
            setTitle(path)
            // The premium URL wins when it is non-empty. Otherwise couplesPath is shown. For
            // example, premiumUrl "" with couplesPath "ab" gives body "ab".
            setBody(premiumUrl.takeIf { !it.isNullOrEmpty() } ?: couplesPath)
            // The title is visible only when there is no premium URL.
            getViewBinding().tvTitle.visibleOrGone(premiumUrl.isNullOrEmpty())
        }
        card.setCustomContent(websiteCard)
        card.onCheckedChanged = { isChecked -> onWebsiteCardToggled(card, isChecked) }
        card.setSafeOnClickListener { onSwitchCardClicked(card) }
    }

    /**
     * Maps an [InvitationInfo.VendorCategory] to a [VendorSearchCategory].
     *
     * @return The mapped [VendorSearchCategory].
     */
    fun InvitationInfo.VendorCategory.toVendorSearchCategory() = VendorSearchCategory(
        id ?: -1,
        title
    )

    /**
     * Handles an [InvitationContent] emitted by the view model, dispatching to the
     * appropriate UI update based on the event type.
     */
    fun handleViewEvent(viewEvent: InvitationContent) {
        // Every event ends by hiding the connection error view, including events that only change
        // the template save button.
        when (viewEvent) {
            is InvitationContent.InvitationInfoContent -> bindInvitation(viewEvent.info)
            is InvitationContent.EventContent -> bindEvent(viewEvent.event)
            is InvitationContent.WebsiteContent -> showSendInvitationSheet(viewEvent.input, viewEvent.website)
            is InvitationContent.CoverContent -> {
                // The removed cover file is passed to deleteFileIfIsFromCacheUploadsDir. The save
                // button is then re-enabled because the cover changed.
                context?.let { deleteFileIfIsFromCacheUploadsDir(it, viewEvent.imageFile) }
                setTemplateSaveEnabled(true)
            }
            is InvitationContent.SaveEnabledContent -> setTemplateSaveEnabled(viewEvent.enabled)
            is InvitationContent.Saved -> {
                // Saved shows the spinner. TemplateNameContent shows the checkmark and then the
                // saved title.
                setSaving(false)
            }
            is InvitationContent.TemplateNameContent -> {
                setSaving(true)
                binding?.templateDropdown?.title?.setText(viewEvent.name)
            }
        }
        binding?.connectionError?.hide()
    }

    /**
     * Collapses the app bar and scrolls the [scrollView] to the bottom or to the given [view],
     * optionally requesting focus.
     *
     * @param scrollView The NestedScrollView to scroll.
     * @param view The target view to scroll to.
     * @param toBottom Whether to scroll to the end of the content instead.
     * @param requestFocus Whether to also request focus on the target view.
     */
    fun scrollToView(
        scrollView: NestedScrollView,
        view: View,
        toBottom: Boolean,
        requestFocus: Boolean
    ) {
        // The app bar is collapsed without animation before scrolling, so the scroll offset is not
        // measured against an expanded bar.
        binding?.appBarLayout?.setExpanded(false, false)

        if (toBottom) {
            scrollView.fullScroll(View.FOCUS_DOWN)
        } else {
            // The target y is the field's bottom plus the submit container height, so the field
            // clears the bar. For example, bottom 800 plus height 120 scrolls to 920.
            scrollView.scrollTo(
                    0,
                    view.bottom + (binding?.submitContainer?.height ?: 0)
                )
        }

        if (requestFocus) {
            view.requestFocus()
        }
    }

    /**
     * Opens the website creation sheet, pre-filling user data.
     */
    fun openTemplateOrWebsiteSheet() {
        // The sheet hides its date field only when a date exists and still equals the date in the view
        // model's wedding info.
        val weddingDate = weddingDateSeconds
        WebsiteCreationDialogFragment.newInstance(
            userName = binding?.form?.userName?.text,
            partnerName = binding?.form?.partnerName?.text,
            weddingDate = weddingDate,
            hideWeddingDate = weddingDate != null && weddingDate == getInvitationsViewModelDirect().getWeddingInfo()?.date,
            websitePath = getInvitationsViewModelDirect().getWeddingInfo()?.website?.path
        ) { result ->
            onWebsiteSelected(result)
        }.show(
            childFragmentManager,
            WebsiteCreationDialogFragment::class.java.simpleName
        )
    }

    /**
     * Applies the dialog style.
     *
     * @param savedInstanceState Bundle containing the fragment's previously saved state, or `null` if none exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Full-screen dialog theme applied before the dialog is created.
        setStyle(STYLE_NORMAL, ThemeResources.fullScreenDialog)
    }

    /**
     * Inflates the dialog layout when the fragment view is created.
     *
     * @param inflater The LayoutInflater used to inflate views in the fragment.
     * @param container If non-null, this is the parent view that the fragment's UI should attach to; otherwise, null.
     * @param savedInstanceState Bundle containing the fragment's previously saved state, or `null` if none exists.
     * @return The root view of the inflated layout
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(GuestSelectionLayouts.rsvpEditOnlineInvitations, container, false)

    override fun onDestroyView() {
        // Binding is cleared before super. Every later access through the field uses ?., so late
        // callbacks become no-ops.
        binding = null
        super.onDestroyView()
    }

    /**
     * Binds the views, sets up the image picker and observers, and loads the invitation.
     *
     * @param view The created view.
     * @param savedInstanceState Bundle containing the fragment's previously saved state, or `null` if none exists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding must exist before setupViews. Observers are registered before the load is
        // requested, so the resulting states are rendered.
        binding = InvitationEditBinding.bind(view)

        setupViews()
        setupImagePicker()
        observeViewModels()
        invitationsViewModel.loadInvitationInfo()
    }

    override fun resetTemplateSaveDefaults(binding: TemplateBinding) {
        super.resetTemplateSaveDefaults(binding)
    }

    /**
     * Builds a [HeaderItem] list from [eventList] and displays the selection bottom sheet.
     *
     * @param eventList The list of available events to show.
     */
    fun showEventList(eventList: List<InvitationInfo.Event>) {
        val eventListTitle = getString(StringResources.selectEventTitle)
        val selectionBottomSheetFragment = SelectionBottomSheetFragment.create(
            title = eventListTitle,
            itemList = eventList.map {
                HeaderItem(
                    name = it.title,
                    id = it.id
                )
            },
            onItemSelected = { getInvitationsViewModelDirect().onEventSelected(it.id) }
        )
        // Fixed tag for the event list sheet in the child fragment manager.
        selectionBottomSheetFragment.show(childFragmentManager, "rsvp_invitation_event_list")
    }

    /**
     * Shows the saving progress UI (spinner) or, once the operation has finished,
     * the saved state (checkmark), which is reset after three seconds.
     *
     * @param hasFinished Whether the save operation has finished.
     */
    fun setSaving(hasFinished: Boolean) {
        // false shows the spinner and restores the idle defaults. true shows the checkmark,
        // disables saving, and posts a reset three seconds (3000 ms) later on the main thread.
        binding?.templateDropdown?.let { bindingTemplateDropdown ->
            bindingTemplateDropdown.templateSave.invisible()
            bindingTemplateDropdown.templateSaved.visibleOrInvisible(hasFinished)
            bindingTemplateDropdown.templateSaving.visibleOrInvisible(!hasFinished)
            if (hasFinished) {
                setTemplateSaveEnabled(false)
                updateTemplateSaveText(bindingTemplateDropdown, binding?.form?.title?.text)
                // The reset acts on the template binding captured here, not on the current binding
                // field.
                Handler(Looper.getMainLooper()).postDelayed(
                    { resetSaveTemplateState(bindingTemplateDropdown) },
                    TimeUnit.SECONDS.toMillis(3)
                )
            } else {
                resetTemplateSaveDefaults(bindingTemplateDropdown)
            }
        }
    }

    override fun updateTemplateSaveText(binding: TemplateBinding, title: String?) {
        super.updateTemplateSaveText(binding, title)
    }

    /**
     * Shows the dialog for sending the invitation.
     *
     * @param input The invitation input data to send.
     * @param weddingWebsite The wedding website associated, if any.
     */
    fun showSendInvitationSheet(input: SendInvitationInput, weddingWebsite: WeddingWebsite) {
        // The sheet is shown only while the view exists. The event name falls back to "" when the
        // selector has no text.
        if (binding != null) {
            SendInvitationDialog.newInstance(
                templateId = getInvitationsViewModelDirect().selectedTemplateId,
                invitation = input,
                eventName = binding?.form?.eventSelector?.text.orEmpty(),
                weddingWebsite = weddingWebsite,
                onInvitationSent = ::onInvitationSentSuccess
            ).show(childFragmentManager, SendInvitationDialog::class.java.simpleName)
        }
    }

    /**
     * Shows a bottom sheet selection dialog with the available invitation templates.
     *
     * @param templates The list of templates to display.
     */
    fun showTemplateSelector(templates: List<InvitationInfo.InvitationTemplate>) {
        val title = getString(StringResources.templateSelectorTitle)
        val message = getString(StringResources.templateSelectorMessage)
        val buttonPositiveText = StringResources.templateSelectorButton
        // The row matching the view model's current template id is marked as selected.
        val items = templates.map {
            ListItem(
                ItemType.OPTION,
                name = it.name,
                id = it.id,
                isSelected = getInvitationsViewModelDirect().selectedTemplateId == it.id
            )
        }

        BasicInputFormBottomSheetDialog.create(
            title = title,
            initialItems = items,
            addNewStringRes = buttonPositiveText,
            onAddEntityClick = { onTemplateSelectorDismissed(it as? DialogFragment) },
            onItemClick = { onTemplateSelected(templates, it) }
        ).show(
            childFragmentManager,
            "rsvp_invitation_template_selector"
        )
    }

    /**
     * Binds the switch cards (wedding and request cards) and their interaction.
     *
     * @param cards The card binding containing both switch cards.
     */
    fun bindCards(cards: CardsBinding) {
        // The current checked state of both cards is pushed to the view model before listeners are
        // attached, so it starts in sync with the UI.
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.IncludeWebsiteChange(cards.weddingCard.cardChecked), false)
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.IncludeRsvpChange(cards.requestCard.cardChecked), false)

        cards.requestCard.onCheckedChanged = { show ->
            onSwitchCardToggled(cards.requestCard, show)
        }

        cards.requestCard.setSafeOnClickListener {
            onSwitchCardClicked(cards.requestCard)
        }

        // For a dismissible execution both cards are hidden and unchecked. onSubmitClicked then
        // goes straight to preview.
        if (execution?.isDismissible == true) {
            cards.weddingCard.gone()
            cards.requestCard.gone()
            cards.weddingCard.cardChecked = false
            cards.requestCard.cardChecked = false
        }

        resetCardsDefaults(cards)
    }

    /**
     * Shows an appropriate error UI based on the [Throwable] type.
     * Dispatches to snackbar, inline field error, dialog, or connection error view.
     *
     * @param throwable The error to display.
     */
    private fun showError(throwable: Throwable?) {
        // The formatted message is built up front but used only by the final connection error
        // fallback.
        val noInternet = throwable is ErrorResponse.NoInternet

        val errorMessage = DonutWorryTrackingFormatter().formatNativeErrorMessage(
            !noInternet,
            "RSVPEditOnlineInvitationsDialogFragment",
            null
        )

        // The checks run in order and each one returns. Any throwable that matches none of them
        // falls through to the connection error view.
        if (throwable is ViewModelError.SaveTemplateError) {
            showSnackbarRes(StringResources.templateSaveError)
            // Reverts the save views to idle after the failure snackbar.
            binding?.templateDropdown?.let(::resetSaveTemplateState)
            return
        }

        if (throwable is ViewModelError.UploadBadRequestError) {
            showSnackbarRes(StringResources.imageUploadError)
            return
        }

        if (throwable is ViewModelError.InvitationError) {
            // The dialog is dismissed before onErrorCallback runs.
            dismiss()
            onErrorCallback?.invoke()
            return
        }

        if (throwable is ViewModelError.TitleError) {
            // Title errors scroll to the field and move focus to it.
            binding?.form?.title?.apply {
                error = getString(StringResources.titleRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = true
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.UserNameError) {
            // Unlike the title, this scrolls to the field but leaves focus where it is.
            binding?.form?.userName?.apply {
                error = getString(StringResources.nameRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = false
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.PartnerNameError) {
            binding?.form?.partnerName?.apply {
                error = getString(StringResources.nameRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = true
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.EventError) {
            binding?.form?.eventSelector?.apply {
                error = getString(StringResources.eventRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = false
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.DateError) {
            binding?.form?.weddingDate?.apply {
                error = getString(StringResources.dateRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = false
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.LocationError) {
            binding?.form?.location?.apply {
                error = getString(StringResources.locationRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = false,
                        requestFocus = false
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.MessageError) {
            // Message errors scroll to the end of the content instead of to the field position,
            // and request focus.
            binding?.form?.message?.apply {
                error = getString(StringResources.messageRequiredError)
                binding?.scrollView?.let {
                    scrollToView(
                        scrollView = it,
                        view = this,
                        toBottom = true,
                        requestFocus = true
                    )
                }
                playAccessibilityError(context.getString(StringResources.fieldErrorAnnouncement))
            }
            return
        }

        if (throwable is ViewModelError.CoverError) {
            showErrorDialog()
            return
        }

        // Fallback for every unmatched throwable. The message was built with the no-internet flag
        // negated.
        binding?.connectionError?.showError(false, errorMessage)
    }

    /**
     * Handles the result of the website creation dialog, updating the wedding info and card state.
     */
    private fun onWebsiteSelected(result: WeddingWebsite) {
        // When getWeddingInfo returns null, the result is not stored, but the card and the
        // snackbar still update.
        getInvitationsViewModelDirect().getWeddingInfo()?.website = result
        binding?.cards?.weddingCard?.let { card ->
            bindWebsiteCard(
                card = card,
                path = result.path,
                couplesPath = result.couplePath,
                premiumUrl = result.premiumUrl
            )
        }
        // Checked after the website card's listener replaces the no-website one, which would open
        // the sheet again and uncheck the card.
        binding?.cards?.weddingCard?.cardChecked = true
        showWebsiteSnackbar()
    }

    /**
     * Invokes the onInvitationSentCallback and closes the dialog.
     */
    private fun onInvitationSentSuccess() {
        // The sent callback runs before the close callback, and both run before dismiss.
        onInvitationSentCallback?.invoke()
        closeWithCallback()
    }

    /**
     * Invokes the onCloseCallback and dismisses the dialog.
     */
    private fun closeWithCallback() {
        onCloseCallback?.invoke()
        dismiss()
    }

    /**
     * Handles toolbar back/close button click.
     */
    private fun onToolbarBackClicked() {
        dismiss()
    }

    /**
     * Scrolls the content back to the top.
     */
    private fun onToolbarScrollTop() {
        binding?.scrollView?.scrollTo(0, 0)
    }

    /**
     * Dismisses the given dialog.
     *
     * @param dialog The dialog to dismiss.
     */
    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }

    private fun onTitleChanged(text: String) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.TitleChange(text))
    }

    private fun onUserNameChanged(text: String) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.UserNameChange(text))
    }

    private fun onPartnerNameChanged(text: String) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.PartnerNameChange(text))
    }

    private fun onMessageChanged(text: String) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.MessageChange(text))
    }

    /**
     * Stores the selected wedding date and sends it to the view model.
     *
     * @param millis The selected date in milliseconds.
     */
    private fun onDateSelected(millis: Long) {
        // Milliseconds to seconds, truncating, e.g. 1_700_000_000_999 ms becomes 1_700_000_000 s.
        // The view model still receives the full milliseconds value.
        weddingDateSeconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        getInvitationsViewModelDirect().onFormChanged(
            InvitationForm.DateChange(millis)
        )
    }

    /**
     * Opens the template selector with the available templates.
     */
    private fun onWeddingTemplateClicked() {
        showTemplateSelector(
            getInvitationsViewModelDirect().getTemplates()
        )
    }

    /**
     * Shows the vendor picker for the invitation's vendor category.
     */
    private fun onVendorCategoryPicked(info: InvitationInfo, dropDown: GPDropDown) {
        showVendorPicker(
            vendorCategory = info.vendorCategory.toVendorSearchCategory()
        ) { name, companyId ->
            onVendorNameSelected(dropDown, name, companyId)
        }
    }

    /**
     * Shows the selected location and sends it to the view model.
     *
     * @param dropDown The location field.
     * @param name The name of the selected location.
     * @param vendorId The ID of the selected vendor, if available.
     */
    private fun onVendorNameSelected(dropDown: GPDropDown, name: String, vendorId: String?) {
        dropDown.text = name
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.LocationVendorChange(name, vendorId))
    }

    /**
     * Shows the event list if the invitation has any events.
     */
    private fun onEventListItemSelected(info: InvitationInfo) {
        info.eventList.let {
            // With an empty event list, tapping the selector does nothing.
            if (it.isNotEmpty()) {
                showEventList(it)
            }
        }
    }

    /**
     * Handles the toggling of the wedding card while the couple has no website.
     * Checking it opens the website creation sheet and leaves the card unchecked.
     *
     * @param view The switch card view that was toggled.
     * @param showEventSelector Whether the card is checked.
     */
    private fun onRequestCardToggled(view: SwitchCardView, showEventSelector: Boolean) {
        // Only unchecking is reported to the view model. Checking opens the website sheet and
        // resets the card to unchecked.
        if (!showEventSelector) {
            getInvitationsViewModelDirect().onFormChanged(InvitationForm.IncludeWebsiteChange(showEventSelector), false)
        } else {
            openTemplateOrWebsiteSheet()
            view.cardChecked = false
        }
    }

    /**
     * Opens the website creation sheet.
     *
     * @param view The switch card view that was clicked.
     */
    private fun onRequestCardClicked(view: View) {
        openTemplateOrWebsiteSheet()
    }

    /**
     * Hides the keyboard and triggers the template save operation.
     */
    private fun onSaveTemplateClicked(view: View) {
        // The keyboard is hidden before saving so it does not cover the saving indicator.
        context?.hideKeyboard(view)
        getInvitationsViewModelDirect().saveInvitation()
    }

    /**
     * Handles the toggling of the request card.
     *
     * @param view The switch card view that was toggled.
     * @param showEventSelector Whether the card is checked.
     */
    private fun onSwitchCardToggled(view: SwitchCardView, showEventSelector: Boolean) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.IncludeRsvpChange(showEventSelector), false)
        dispatchCardChecked(view, showEventSelector)
    }

    /**
     * Handles the toggling of the wedding card when a website exists.
     *
     * @param view The switch card view that was toggled.
     * @param isChecked Whether the card is checked.
     */
    private fun onWebsiteCardToggled(view: SwitchCardView, isChecked: Boolean) {
        getInvitationsViewModelDirect().onFormChanged(InvitationForm.IncludeWebsiteChange(isChecked), false)
        dispatchCardChecked(view, isChecked)
    }

    /**
     * Toggles the checked state of the card.
     *
     * @param view The switch card view that was clicked.
     */
    private fun onSwitchCardClicked(view: SwitchCardView) {
        // Flips the checked state, so a click behaves like toggling the switch.
        view.cardChecked = !view.cardChecked
    }

    /**
     * Handles the dismissal of the template selection dialog.
     * Resets the selected template and disables the template save button.
     *
     * @param dialog The dialog that was dismissed.
     */
    private fun onTemplateSelectorDismissed(dialog: DialogFragment?) {
        // null clears the template selection, and the save button is disabled.
        getInvitationsViewModelDirect().onTemplateSelected(null)
        setTemplateSaveEnabled(false)
        dialog?.dismiss()
    }

    /**
     * Sends the template matching the selected item to the view model
     * and disables the template save button.
     *
     * @param templates The list of available templates.
     * @param item The selected template item.
     */
    private fun onTemplateSelected(templates: List<InvitationInfo.InvitationTemplate>, item: ListItem) {
        // When no template id matches the item, null is passed, the same as dismissing the
        // selector.
        templates.firstOrNull { t -> t.id == item.id }
            .let { safeTemplate -> getInvitationsViewModelDirect().onTemplateSelected(safeTemplate) }

        setTemplateSaveEnabled(false)
    }

    /**
     * Observes all view model [LiveData] streams and wires them to the
     * appropriate UI update methods.
     */
    private fun observeViewModels() {
        // All streams are observed with the fragment as owner, not the view lifecycle.
        getInvitationsViewModelDirect().getViewState()
            .observe(
                this,
                ::renderViewState
            )

        getInvitationsViewModel().apply {
            enabledFlag.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeDialogState)
            consentGranted.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeGalleryPermission)
            actionIntent.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeCameraLaunch)
            launchIntent.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeGallery)
            navigationIntent.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeImageCrop)
            lockFlag.observe(this@RsvpEditOnlineInvitationsDialogFragment, ::observeSwitchCardChanges)
        }
    }

    private fun observeSwitchCardChanges(isSwitchChecked: OneShotEvent<Boolean?>?) {
        // The block runs with the wrapped value when it is consumed. A null event is ignored.
        isSwitchChecked?.consume {
            updateSubmitContainer(this == true)
        }
    }

    private fun updateSubmitContainer(isSwitchChecked: Boolean) {
        binding?.let {
            // A checked switch hides the submit container and uses the compact padding dimension.
            // Otherwise the container is shown with the 120 toPx padding.
            it.submitContainer.visibleOrGone(!isSwitchChecked)
            setBottomPadding(
                it,
                if (isSwitchChecked) {
                    it.root.context.resources.getDimensionPixelSize(DimenResources.compactBottomPadding)
                } else {
                    bottomPaddingPx
                }
            )
        }
    }

    /**
     * Opens the image source picker when the event is consumed.
     */
    private fun observeDialogState(isOpen: OneShotEvent<Boolean?>?) {
        isOpen?.consume {
            openImageSource()
        }
    }

    /**
     * Requests the camera permissions when the event is consumed.
     */
    private fun observeGalleryPermission(value: OneShotEvent<Boolean?>?) {
        value?.consume {
            launchGalleryPermission(this == true)
        }
    }

    /**
     * Passes the received intent to the image handler.
     */
    private fun observeCameraLaunch(value: OneShotEvent<Intent?>?) {
        value?.consume { this?.let { intent -> launchCamera(intent) } }
    }

    /**
     * Starts the image handler without an intent when the event is consumed.
     */
    private fun observeGallery(isOpen: OneShotEvent<Intent?>?) {
        isOpen?.consume {
            launchGallery(this)
        }
    }

    /**
     * Observes image crop events.
     */
    private fun observeImageCrop(value: OneShotEvent<Intent?>?) {
        value?.consume { this?.let { intent -> onImageCropped(intent) } }
    }

    /**
     * Starts the image handler without an intent; the received intent is not used.
     */
    private fun launchGallery(intent: Intent?) {
        getMediaUtils().onCropImage(activity)
    }

    /**
     * Passes the intent to the image handler.
     */
    private fun launchCamera(intent: Intent) {
        // Unlike launchGallery, this passes the received intent through to cropImage.
        getMediaUtils().onCropImage(activity, intent)
    }

    /**
     * Requests the camera permissions.
     */
    private fun launchGalleryPermission(value: Boolean) {
        getMediaUtils().requestCameraPermissions(activity)
    }

    /**
     * Crops the image referenced by the given result intent.
     *
     * @param intent The result intent holding the image.
     */
    private fun onImageCropped(intent: Intent) {
        imageViewModel.apply {
            // The cropped URI is read from the result intent, then handed to cropUri with the
            // current activity.
            val uri = getCroppedUri(
                intent
            )
            cropUri(activity, uri)
        }
    }

    /**
     * Shows an error snackbar when the image could not be obtained.
     */
    private fun onImagePickFailed() {
        showSnackbarRes(StringResources.imageUploadError)
    }

    /**
     * Shows the selected event and remembers its id.
     *
     * @param event The selected event.
     */
    fun bindEvent(event: InvitationInfo.Event) {
        binding?.form?.eventSelector?.text = event.title
        selectedEventId = event.id
    }

    /**
     * Sets up toolbar, template dropdown, cards, buttons, bottom padding and connection error view.
     */
    private fun setupViews() {
        binding?.let { viewBinding ->
            configureToolbar(viewBinding.toolbar)
            bindTemplateSave(viewBinding.templateDropdown)
            bindCards(viewBinding.cards)
            // The initial padding assumes the submit container is visible, which matches the
            // bottomPaddingPx branch of updateSubmitContainer.
            setBottomPadding(viewBinding, bottomPaddingPx)
            viewBinding.submitButton.setSafeOnClickListener { v -> onSubmitClicked(v) }
            viewBinding.uploadPhoto.setSafeOnClickListener { v -> onUploadPhotoClicked(v) }
            // The connection error view is bound to the same view model whose states drive
            // renderViewState.
            viewBinding.connectionError.bind(getInvitationsViewModelDirect(), this)
        }

        // Saving starts disabled and is enabled only by CoverContent or SaveEnabledContent(true).
        setTemplateSaveEnabled(false)
        // The edit title and the dialog label are joined with a single space.
        addAccessibilityTitle("${getString(StringResources.editInvitationTitle)} ${getString(StringResources.dialogAccessibilityLabel)}")
    }

    /**
     * Sets up the top toolbar with back navigation and scroll-to-top.
     */
    private fun configureToolbar(toolbar: MaterialToolbar) {
        setupToolbar(
            toolbar,
            getString(StringResources.editInvitationTitle),
            ::onToolbarBackClicked,
            StringResources.toolbarActionLabel,
            ::onToolbarScrollTop,
            false,
            false
        )
    }

    /**
     * Resets the template-save views to their idle state.
     *
     * @param binding The template binding holding the save views.
     */
    private fun resetSaveTemplateState(binding: TemplateBinding) {
        // The idle state shows only the save button. Both the checkmark and the spinner are made
        // invisible.
        binding.templateSaved.invisible()
        binding.templateSaving.invisible()
        binding.templateSave.visible()
    }

    override fun applyTemplateSaveStyle(binding: TemplateBinding) {
        super.applyTemplateSaveStyle(binding)
    }
}
