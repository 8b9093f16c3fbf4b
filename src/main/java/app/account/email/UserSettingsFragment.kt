package app.account.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.resources.R
import app.ui.backdialog.BackPressDialogFragment
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.FragmentUserSettingsBinding
import net.wellavik.planner.feature.user_settings.presentation.models.EmailEditState
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import org.koin.androidx.viewmodel.ext.android.viewModel
import usersettings.UserSettingsActions
import usersettings.UserSettingsViewModelImpl
import usersettings.adapter.SettingsAccountAdapter

/**
 * Fragment for the account settings screen: it renders ViewState values from the view model, and
 * its click listeners open child dialogs whose callbacks either update this screen directly or
 * send changes to the view model.
 */
class UserSettingsFragment : Fragment() {

    /**
     * Holds the view binding only between onCreateView and onDestroyView; methods that read this
     * field use ?. so they skip their work when no view exists.
     */
    private var binding: FragmentUserSettingsBinding? = null
    /**
     * Koin creates the view model as UserSettingsViewModelImpl, but this fragment calls it only
     * through the UserSettingsActions interface.
     */
    private val viewModel: UserSettingsActions by viewModel<UserSettingsViewModelImpl>()
    /**
     * Set only by newInstance and kept in plain fields rather than fragment arguments, so a
     * fragment the system recreates with the no-arg constructor has an empty title and a null
     * deactivate callback.
     */
    private var title = ""
    private var onDeactivateAccount: (() -> Unit)? = null

    companion object Factory {
        fun newInstance(
            title: String,
            onDeactivateAccount: (() -> Unit)?,
        ): UserSettingsFragment = UserSettingsFragment().apply {
            this.title = title
            this.onDeactivateAccount = onDeactivateAccount
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentUserSettingsBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        // The field is cleared before super so that later callbacks find no view tree from the
        // destroyed view.
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        (parentFragment as? BackPressDialogFragment)?.setTitleText(title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is registered before reloadSettings so the screen reacts to the states the
        // reload produces, and it is tied to viewLifecycleOwner so it stops when the view goes
        // away.
        binding?.bindClickListeners()
        observeViewState()
        viewModel.reloadSettings()
    }

    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner, ::handleViewState)
    }

    private fun handleViewState(viewState: ViewState?) {
        // Content hides the spinner, shows the settings and casts the value to SettingsState, so a
        // Content with any other value type throws ClassCastException. Loading reverses the
        // visibility, and null or other states are ignored.
        when (viewState) {
            is ViewState.Content<*> -> {
                binding?.apply {
                    clLoading.gone()
                    settingsLayout.visible()
                }
                (viewState.value as SettingsState).renderState()
            }

            is ViewState.Loading -> binding?.apply {
                clLoading.visible()
                settingsLayout.gone()
            }

            is ViewState.Error -> handleError(viewState.error)

            else -> Unit
        }
    }

    private fun handleError(error: Throwable?) {
        // Only two error types change the UI: NoInternet replaces both layouts with the stateView
        // error, and EmailEditState.Error shows a toast. Any other throwable, or null, is ignored.
        when (error) {
            is ErrorResponse.NoInternet -> {
                // The message is built with hasInternet set to false and this fragment's simple
                // class name.
                val message = DonutWorryTrackingFormatter().formatNativeErrorMessage(
                    hasInternet = false,
                    UserSettingsFragment::class.java.simpleName,
                    null,
                )
                binding?.apply {
                    settingsLayout.gone()
                    clLoading.gone()
                    stateView.showError(true, message)
                }
            }

            is EmailEditState.Error -> showErrorToast()
        }
    }

    private fun showErrorToast() {
        binding?.let {
            GPToast.show(
                parent = it.toastContainer,
                type = GPToastType.Error,
                message = getString(R.string.user_settings_error),
            )
        }
    }

    private fun showCustomToast(message: String) {
        binding?.let {
            GPToast.show(
                parent = it.toastContainer,
                type = GPToastType.Custom(
                    backgroundColor = R.color.user_settings_toast_background,
                    contentColor = R.color.user_settings_toast_icon,
                    0,
                ),
                message = message,
            )
        }
    }

    private fun SettingsState.renderState() {
        // A Loaded state draws the settings, while Reload asks the view model to fetch them again.
        // Any other SettingsState is ignored.
        when (this) {
            is SettingsState.Loaded -> renderSettings(this)
            is SettingsState.Reload -> reloadSettings(this)
            else -> Unit
        }
    }

    fun renderSettings(viewState: SettingsState.Loaded) {
        binding?.apply {
            // Values come from viewModel.settings. If it is null, the email text is set to null,
            // both switches are unchecked and the list gets an empty adapter.
            val settings = viewModel.settings

            email.text = settings?.email
            massiveWallMessages.checked = settings?.canReceiveMassiveWallMessages ?: false
            publicCommunityMessages.checked = settings?.canReceiveMessagesFromPublicCommunity ?: false

            // The list is only ever made visible here; hiding it is left to
            // updateLinkedAccountStatus.
            if (!settings?.linkedAccounts.isNullOrEmpty()) {
                linkedAccountStatus.visible()
            }

            val accountSettings = settings?.linkedAccounts?.toList() ?: arrayListOf()
            // A new adapter and layout manager are built on every Loaded state, so the list is
            // rebuilt each time. Tapping a row calls onAccountSelected.
            val adapter = SettingsAccountAdapter(items = accountSettings).apply {
                setOnItemClick(::onAccountSelected)
            }
            val linearLayoutManager = LinearLayoutManager(activity)

            linkedAccountStatus.apply {
                setHasFixedSize(true)
                layoutManager = linearLayoutManager
                this.adapter = adapter
            }
        }
    }

    fun reloadSettings(viewState: SettingsState.Reload) {
        viewModel.reloadSettings()
    }

    // Switches between the linked accounts list, the pending request banner and the add-account controls
    fun updateLinkedAccountStatus(binding: FragmentUserSettingsBinding, status: String) {
        // Status strings other than the three below leave every view unchanged. For example,
        // "requestAccount" with two linked accounts shows the request banner and hides the add
        // controls, but keeps the list visible.
        when (status) {
            "noLinkAccount" -> binding.apply {
                linkedAccountStatus.gone()
                requestStatusSettings.gone()
                addAccount.visible()
                addAccountImg.visible()
            }
            "requestAccount" -> binding.apply {
                requestStatusSettings.visible()
                if (viewModel.settings?.linkedAccounts.isNullOrEmpty()) {
                    linkedAccountStatus.gone()
                }
                addAccount.gone()
                addAccountImg.gone()
            }
            "linkAccount" -> binding.apply {
                requestStatusSettings.gone()
                linkedAccountStatus.visible()
                addAccount.visible()
                addAccountImg.visible()
            }
        }
    }

    /**
     * Written as an extension so the view names resolve against the binding. The email click
     * lambda captures this same binding and passes it on to the email dialog.
     */
    fun FragmentUserSettingsBinding.bindClickListeners() {
        deactivateAccountSettings.setSafeOnClickListener(::showDeactivateAccountDialog)
        addAccount.setSafeOnClickListener(::showAddAccountDialog)
        changeEmailSettings.setSafeOnClickListener { showChangeEmailDialog(this) }
        changePasswordSettings.setSafeOnClickListener(::showChangePasswordDialog)
        // Each switch reports its new boolean through onChangeStatus, and each handler sends an
        // input that sets only its own flag.
        massiveWallMessages.onChangeStatus = ::onMassiveWallMessagesChanged
        publicCommunityMessages.onChangeStatus = ::onPublicCommunityMessagesChanged
    }

    private fun onPublicCommunityMessagesChanged(allowedMessages: Boolean) {
        // Only canReceiveMessagesFromPublicCommunity is set here; the massive wall flag is left
        // out.
        val settingsData = ChangeUserCommunitySettingsInput(
            communityMessages = ChangeUserCommunitySettingsInput.CommunityMessages(
                canReceiveMessagesFromPublicCommunity = allowedMessages,
            ),
        )
        viewModel.updateCommunitySettings(settingsData)
    }

    /**
     * The massive wall switch maps to canReceiveMassiveWallMessages; the public flag is left unset.
     */
    private fun onMassiveWallMessagesChanged(receivedMessages: Boolean) {
        val settingsData = ChangeUserCommunitySettingsInput(
            communityMessages = ChangeUserCommunitySettingsInput.CommunityMessages(
                canReceiveMassiveWallMessages = receivedMessages,
            ),
        )
        viewModel.updateCommunitySettings(settingsData)
    }

    private fun showChangePasswordDialog(view: View) {
        // Each dialog is shown through a childFragmentManager transaction tagged with its class
        // name. When a password change is confirmed, the callback shows the success toast.
        ChangePasswordFragment.newInstance {
            onChangePasswordRequested()
        }.show(childFragmentManager.beginTransaction(), ChangePasswordFragment::class.java.name)
    }

    private fun onChangePasswordRequested() {
        val message = getString(R.string.user_settings_change_success)
        showCustomToast(message)
    }

    private fun showChangeEmailDialog(binding: FragmentUserSettingsBinding) {
        // The callback gets the new email address, writes it into the email view, and then shows
        // the success toast.
        EmailEditSheet.create {
            onEmailChanged(binding, it)
        }.show(childFragmentManager.beginTransaction(), EmailEditSheet::class.java.name)
    }

    private fun onEmailChanged(
        binding: FragmentUserSettingsBinding,
        email: String,
    ) {
        binding.email.text = email
        val message = getString(R.string.user_settings_change_success)
        showCustomToast(message)
    }

    private fun showAddAccountDialog(view: View) {
        // Once a link request is made, the screen moves to the "requestAccount" layout, which
        // hides the add controls.
        LinkEmailDialogFragment.newInstance {
            onAddAccountRequested()
        }.show(childFragmentManager.beginTransaction(), LinkEmailDialogFragment::class.java.name)
    }

    private fun onAddAccountRequested() {
        binding?.let {
            updateLinkedAccountStatus(it, "requestAccount")
        }
    }

    private fun showDeactivateAccountDialog(view: View) {
        // The deactivate callback from newInstance is passed through as is, and may be null.
        DeactivateAccountSheet.create(onDeactivateAccount)
            .show(childFragmentManager.beginTransaction(), DeactivateAccountSheet::class.java.name)
    }

    private fun onAccountSelected(account: Settings.Account) {
        // An account with a null id is sent to selectCommunity as 0.
        viewModel.selectCommunity(account.id ?: 0)
    }
}
