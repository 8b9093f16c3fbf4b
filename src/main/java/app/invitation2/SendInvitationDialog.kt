/*
 * Shows a full-screen preview of an invitation and drives its sending. newInstance sets the
 * template id, invitation, event name, website and completion callback on the instance. The Koin
 * view model is created lazily from the first two when onViewCreated starts observing it. The
 * preview is filled from the invitation once the view binding exists, and the confirm button opens
 * a guest picker whose selected ids go to the view model. The resulting view state either closes
 * the dialog on a Sent value or shows a snackbar for known errors.
 */
package app.invitation2

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.bravatec.android.lib.accessibility.extensions.addAccessibilityTitle
import com.bravatec.android.lib.android.extensions.customSnackbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toDateTime
import databinding.SendInvitationBinding
import app.guestlist.emailform.GuestSelectionDialogFragment
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions
import net.wellavik.planner.multi.guestlist.presentation.commons.model.WeddingWebsite
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import resources.GuestSelectionLayouts
import resources.SnackbarDefaults
import resources.StringResources
import resources.ThemeResources
import invitation.model.ViewModelContent
import invitation.model.ViewModelError
import sendoptions.SendOptionsDialog
import invitation.viewmodel.InvitationViewActions
import invitation.viewmodel.InvitationViewModel

class SendInvitationDialog : DialogFragment() {
    /**
     * Resolved lazily on first access, so templateId and invitation must already be set by
     * newInstance before onViewCreated reads viewModel; changes to those fields after that do not
     * reach it.
     */
    private val viewModel: InvitationViewActions by viewModel<InvitationViewModel> {
        parametersOf(
            templateId,
            invitation
        )
    }
    private var templateId: Int? = null
    /**
     * Read without a check in bindInvitationData, so it must be assigned through newInstance
     * before the view is created or the read throws.
     */
    private lateinit var weddingWebsite: WeddingWebsite
    private var invitation: SendInvitationInput? = null
    private var eventName: String? = null
    private var onInvitationSent: (() -> Unit)? = null
    /**
     * Holds the binding only between onViewCreated and onDestroyView; every use goes through
     * binding?, so callbacks arriving outside that window do nothing.
     */
    private var binding: SendInvitationBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, ThemeResources.DIALOG_STYLE)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
            GuestSelectionLayouts.SEND_INVITATION,
            container, false
        )
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Bound first because both of the following calls read binding.
        binding = SendInvitationBinding.bind(view)
        bindInvitationData()
        observeViewState()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(this) { state ->
            binding?.apply {
                loading.visibleOrGone(state is ViewState.Loading)
                content.visible()
                error.gone()
            }
            when (state) {
                is ViewState.Content<*> -> handleContentState(state)
                is ViewState.Error -> handleErrorState(state)
                else -> Unit
            }
        }
    }

    private fun handleContentState(content: ViewState.Content<*>) {
        // Only a Sent value ends the flow; other content values leave the dialog open. The
        // callback runs before dismiss.
        if (content.value is ViewModelContent.Sent) {
            onInvitationSent?.invoke()
            dismiss()
        }
    }

    private fun handleErrorState(state: ViewState.Error) {
        // Unexpected failures and NotSentError share the generic message, NoInternet has its own,
        // and any other error shows nothing.
        when (state.error) {
            is ErrorResponse.Unexpected,
            is ViewModelError.NotSentError -> showSnackbar(StringResources.UNEXPECTED_ERROR)

            is ErrorResponse.NoInternet -> showSnackbar(StringResources.NO_INTERNET_ERROR)
            else -> Unit
        }
    }

    private fun bindInvitationData() {
        binding?.apply {
            // When invitation is null the preview fields stay as inflated, but the buttons and
            // accessibility title below are still set.
            invitation?.let { invitation ->
                invitation.coverUrl?.takeIf { it.isNotEmpty() }?.let {
                    coverImage.loadUrl(it)
                }
                title.text = invitation.title
                names.text = "${invitation.userName} & ${invitation.partnerName}"
                // Hidden when the event name is null or empty.
                event.visibleOrGone(!eventName.isNullOrEmpty())
                event.text = eventName
                date.text = invitation.date?.toDateTime("MMMM dd, yyyy")
                location.text = invitation.location
                message.text = invitation.message
                confirmAssistance.visibleOrGone(invitation.includeRsvp)
                with(websiteUrl) {
                    val url = weddingWebsite.premiumUrl.orEmpty()
                    val coupleSlug = weddingWebsite.couplePath.orEmpty()
                    val infoUrl = if (url.isNotEmpty()) {
                        url
                    } else {
                        if (coupleSlug.isNotEmpty()) {
                            "${weddingWebsite.path}/$coupleSlug"
                        } else {
                            null
                        }
                    }

                    infoUrl?.let {
                        text = "https://$it"
                        paintFlags = paintFlags or Paint.UNDERLINE_TEXT_FLAG
                    } ?: gone()
                }
                // The container's visibility follows includeWeddingWebsite on its own, whether or
                // not a link could be built above.
                websiteContainer.visibleOrGone(invitation.includeWeddingWebsite)
            }

            confirmButton.setSafeOnClickListener {
                // Sending happens from the guest picker, not from this button.
                openGuestSelector()
            }
            backButton.setSafeOnClickListener {
                dismiss()
            }

            // Runs after title.text is assigned, so the announced title matches the displayed one.
            this@SendInvitationDialog.addAccessibilityTitle("${title.text} ${getString(StringResources.ACCESSIBILITY_TITLE_SUFFIX)}")
        }
    }

    private fun showSnackbar(titleResId: Int) {
        // Does nothing when there is no view.
        binding?.root?.let { view ->
            view.customSnackbar(
                getString(titleResId),
                SnackbarDefaults.textColor,
                duration = SnackbarDefaults.duration
            )?.show()
        }
    }

    private fun openGuestSelector() {
        // Opened as a child so it is tied to this dialog. Saving forwards the chosen guest ids to
        // sendInvitation, whose result returns through viewState and dismisses this dialog on
        // Sent.
        GuestSelectionDialogFragment.newInstance(
            messageOption = MessageOptions.SEND_ONLINE_INVITATION,
            eventId = viewModel.getEventId(),
            onAddGuest = ::openAddGuest,
            onSaveClick = { guestIds -> viewModel.sendInvitation(guestIds) }
        ).show(childFragmentManager, GuestSelectionDialogFragment::class.java.name)
    }

    private fun openAddGuest() {
        // After any action in the send-options dialog the guest picker opens again, so newly added
        // guests can be chosen; the positive button does nothing here.
        SendOptionsDialog.create(
            id = viewModel.getEventId(),
            onPositiveButtonClicked = { },
            onActionSelected = { _, _, _, _ -> openGuestSelector() },
            isInvitationFlow = true,
        ).show(childFragmentManager, SendOptionsDialog::class.java.simpleName)
    }

    companion object {
        fun newInstance(
            templateId: Int?,
            invitation: SendInvitationInput,
            eventName: String,
            weddingWebsite: WeddingWebsite,
            onInvitationSent: (() -> Unit)? = null,
        ): SendInvitationDialog =
            SendInvitationDialog().apply {
                // Values are assigned to fields on the new instance before it is shown; the view
                // model and bindInvitationData read them later.
                this.templateId = templateId
                this.invitation = invitation
                this.eventName = eventName
                this.weddingWebsite = weddingWebsite
                this.onInvitationSent = onInvitationSent
            }
    }
}
