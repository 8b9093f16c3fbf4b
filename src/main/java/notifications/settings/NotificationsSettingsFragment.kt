/*
 * Shows a screen of notification switches for push and email, plus the account email, and sends
 * every switch change to the view model. onViewCreated attaches click and switch handlers, starts
 * observing the view model's state and then asks it to load. A Content state hides the spinner and
 * fills the switches from viewModel.getSettings(), and Loading does the reverse. An Error state
 * shows either a full-screen offline view or a toast. The view binding is held only between
 * onCreateView and onDestroyView, so every view access goes through a null-safe call.
 */
package notifications.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.ui.backdialog.BackPressDialogFragment
import com.bravatec.android.lib.android.extensions.areNotificationsEnabled
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.openNotificationsSettings
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.NotificationsSettingsBinding
import app.account.email.EmailEditSheet
import notificationsstate.NotificationState
import notificationsstate.NotificationsError
import net.wellavik.core.core_domain_user.usecases.notificationssettings.update.UpdateNotificationsSettingsInput
import org.koin.androidx.viewmodel.ext.android.viewModel
import resources.Colors
import resources.Strings
import user.notifications.NotificationsSettingsViewModel
import user.notifications.NotificationsSettingsViewModelImpl

class NotificationsSettingsFragment : Fragment() {
    /**
     * Resolved through Koin as the Impl class but used only through the interface, so getState,
     * getSettings, loadNotifications and updateNotifications are all the fragment relies on.
     */
    private val viewModel: NotificationsSettingsViewModel by viewModel<NotificationsSettingsViewModelImpl>()

    /**
     * Read from the arguments on each access, so a fragment created without newInstance gets an
     * empty title instead of crashing.
     */
    private val title: String get() = arguments?.getString(TITLE).orEmpty()
    /**
     * Nullable so that callbacks arriving after the view is gone (toasts, email sheet result,
     * LiveData) do nothing instead of touching a dead view.
     */
    private var binding: NotificationsSettingsBinding? = null

    companion object {
        private const val TITLE = "title"

        /**
         * Only this factory puts TITLE into the arguments, and the arguments survive fragment
         * recreation.
         */
        fun newInstance(title: String) = NotificationsSettingsFragment().apply {
            arguments = Bundle().apply { putString(TITLE, title) }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return NotificationsSettingsBinding
            .inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onDestroyView() {
        // Cleared before super so nothing below can reach the old view hierarchy once it is torn
        // down.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        // Sets the title on every resume, but only when the parent is a BackPressDialogFragment;
        // any other parent leaves its title unchanged.
        super.onResume()
        (parentFragment as? BackPressDialogFragment)?.setTitleText(title)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // Handlers are attached before loading starts, so they already exist when the first
        // Content state sets the switch values.
        binding?.bindSettingsClicks()
        observeViewState()
        viewModel.loadNotifications()
    }

    private fun observeViewState() {
        // Observing with viewLifecycleOwner stops updates when the view is destroyed, even though
        // the fragment itself may live on.
        viewModel.getState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Content<*> -> {
                    // Content swaps the spinner for the settings layout, then binds. The cast
                    // throws if a Content value is anything other than a NotificationState.
                    binding?.clLoading?.gone()
                    binding?.notificationsLayout?.visible()
                    (state.value as NotificationState).bindNotificationState()
                }
                is ViewState.Loading -> {
                    // Loading hides the settings layout entirely rather than overlaying it.
                    binding?.clLoading?.visible()
                    binding?.notificationsLayout?.gone()
                }
                is ViewState.Error -> handleError(state.error)
                else -> {}
            }
        }
    }

    /**
     * Only two error kinds get a response, and any other throwable, including null, is ignored and
     * leaves the screen as it was.
     */
    private fun handleError(throwable: Throwable?) {
        when (throwable) {
            is ErrorResponse.NoInternet -> {
                // For NoInternet, the tracking text is built from this fragment's simple class
                // name and passed to the error view.
                val trackingError = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    false,
                    this.javaClass.simpleName,
                    null,
                )
                // Both the content and the spinner are hidden so the error view is the only thing
                // visible.
                binding?.notificationsLayout?.gone()
                binding?.clLoading?.gone()
                binding?.errorView?.showError(true, trackingError)
            }
            is NotificationsError.Generic -> {
                // A generic failure keeps the current content on screen and only shows a toast.
                showErrorToast()
            }
        }
    }

    private fun NotificationsSettingsBinding.bindSettingsClicks() {
        // Exactly one of the two views is shown, depending on whether the system allows
        // notifications for the app. This is evaluated here at view creation only, and when there
        // is no activity both keep their layout visibility.
        activity?.let { activity ->
            appNotificationsDesc.visibleOrGone(activity.areNotificationsEnabled())
            clEnableNotifications.activation.visibleOrGone(!activity.areNotificationsEnabled())
        }
        clEnableNotifications.btnEnableNotifications.setSafeOnClickListener {
            activity?.openNotificationsSettings()
        }
        changeEmail.setSafeOnClickListener {
            // When the sheet reports a new email, the label is updated in place and a success
            // toast is shown, without reloading the settings.
            EmailEditSheet.create { newEmail ->
                tvMail.text = newEmail
                showSuccessToast(getString(Strings.emailUpdated))
            }.show(childFragmentManager.beginTransaction(), EmailEditSheet::class.java.name)
        }
        bindEmailSwitches()
        bindPushSwitches()
    }

    private fun NotificationsSettingsBinding.bindPushSwitches() {
        // Shared by all push switches, so each update also carries the values toggled before it
        val pushNotifications = UpdateNotificationsSettingsInput.PushNotifications()
        // The push switches write into fields whose names end in Email, and each one submits the
        // whole shared object.
        sMessagesPush.onChangeStatus = { status ->
            pushNotifications.canReceiveMessagesEmail = status
            submitPushSettings(pushNotifications)
        }
        sDiscussionRepliesPush.onChangeStatus = { status ->
            pushNotifications.canReceiveDiscussionRepliesEmail = status
            submitPushSettings(pushNotifications)
        }
        sRequestsPush.onChangeStatus = { status ->
            pushNotifications.canReceiveAddedAsFriendEmail = status
            submitPushSettings(pushNotifications)
        }
        sAcceptedRequestsPush.onChangeStatus = { status ->
            pushNotifications.canReceiveFriendAcceptedEmail = status
            submitPushSettings(pushNotifications)
        }
        sQuotedPush.onChangeStatus = { status ->
            pushNotifications.canReceiveDiscussionQuotedEmail = status
            submitPushSettings(pushNotifications)
        }
    }

    private fun NotificationsSettingsBinding.bindEmailSwitches() {
        // Each email switch builds a fresh EmailNotifications with a single named field, so every
        // request carries one changed value and leaves the other fields at their constructor
        // defaults.
        sMessages.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveMessagesEmail = status
                )
            )
        }
        sDiscussionReplies.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionRepliesEmail = status
                )
            )
        }
        sRequests.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveAddedAsFriendEmail = status
                )
            )
        }
        sAcceptedRequests.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveFriendAcceptedEmail = status
                )
            )
        }
        sQuoted.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveDiscussionQuotedEmail = status
                )
            )
        }
        sRecommendations.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOnboardingEmail = status
                )
            )
        }
        // sNewletters maps to newsletterSubscriptionCode and sToDiscussions to top5Discussions,
        // matching how bindNotificationsSettings reads them back.
        sNewletters.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    newsletterSubscriptionCode = status
                )
            )
        }
        sOffers.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    canReceiveOffersEmail = status
                )
            )
        }
        sToDiscussions.onChangeStatus = { status ->
            submitEmailSettings(
                UpdateNotificationsSettingsInput.EmailNotifications(
                    top5Discussions = status
                )
            )
        }
    }

    private fun showErrorToast() {
        binding?.let { binding ->
            GPToast.show(
                binding.toastContainer,
                GPToastType.Error,
                getString(Strings.genericError)
            )
        }
    }

    private fun showSuccessToast(text: String) {
        // Toasts are posted into the binding's own container and are skipped silently if the view
        // is already destroyed.
        binding?.let { binding ->
            GPToast.show(
                binding.toastContainer,
                GPToastType.Custom(Colors.toastBackground, Colors.toastContent, 0),
                text
            )
        }
    }

    private fun submitEmailSettings(emailNotifications: UpdateNotificationsSettingsInput.EmailNotifications) {
        // Email updates send push as explicitly null.
        val settingsInput = UpdateNotificationsSettingsInput(
            pushNotifications = null,
            emailNotifications = emailNotifications
        )
        viewModel.updateNotifications(settingsInput)
    }

    private fun submitPushSettings(pushNotifications: UpdateNotificationsSettingsInput.PushNotifications) {
        // Push updates name only pushNotifications, so the email part takes the constructor's
        // default.
        val settingsInput = UpdateNotificationsSettingsInput(
            pushNotifications = pushNotifications
        )
        viewModel.updateNotifications(settingsInput)
    }

    /**
     * The values come from viewModel.getSettings(), not from the Content receiver. Any null along
     * a path, or missing settings, turns the switch off. For example, a null push.community
     * unchecks all five push switches.
     */
    private fun NotificationState.Content.bindNotificationsSettings() {
        binding?.apply {
            val settings = viewModel.getSettings()
            val emailSettings = settings?.notifications?.email
            val pushSettings = settings?.notifications?.push
            // Push switches are read from push.community. Email switches come from three groups:
            // updates for recommendations, newsletters for newsletters, offers and top
            // discussions, and community for the rest.
            tvMail.text = settings?.email
            sMessagesPush.checked = pushSettings?.community?.canReceiveMessagesEmail ?: false
            sDiscussionRepliesPush.checked = pushSettings?.community?.canReceiveDiscussionRepliesEmail ?: false
            sRequestsPush.checked = pushSettings?.community?.canReceiveAddedAsFriendEmail ?: false
            sAcceptedRequestsPush.checked = pushSettings?.community?.canReceiveFriendAcceptedEmail ?: false
            sQuotedPush.checked = pushSettings?.community?.canReceiveDiscussionQuotedEmail ?: false
            sRecommendations.checked = emailSettings?.updates?.canReceiveOnboardingEmail ?: false
            sNewletters.checked = emailSettings?.newsletters?.newsletterSubscriptionCode ?: false
            sOffers.checked = emailSettings?.newsletters?.canReceiveOffersEmail ?: false
            sToDiscussions.checked = emailSettings?.newsletters?.top5Discussions ?: false
            sMessages.checked = emailSettings?.community?.canReceiveMessagesEmail ?: false
            sDiscussionReplies.checked = emailSettings?.community?.canReceiveDiscussionRepliesEmail ?: false
            sRequests.checked = emailSettings?.community?.canReceiveAddedAsFriendEmail ?: false
            sAcceptedRequests.checked = emailSettings?.community?.canReceiveFriendAcceptedEmail ?: false
            sQuoted.checked = emailSettings?.community?.canReceiveDiscussionQuotedEmail ?: false
        }
    }

    private fun NotificationState.bindNotificationState() {
        // Only Content fills the switches; any other NotificationState inside a Content view state
        // binds nothing, although the spinner has already been hidden.
        when (this) {
            is NotificationState.Content -> bindNotificationsSettings()
            else -> {}
        }
    }
}
