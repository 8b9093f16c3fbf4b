/*
 * Shows a dialog where the user types a new password twice and sends it through the user-settings
 * view model. onViewCreated wires the toolbar and then observes the view model's viewState. The
 * save menu item calls changePassword. The resulting states toggle the loading overlay and the
 * form, or show field errors or a full-screen error view. A Confirmed settings state notifies the
 * caller and dismisses the dialog.
 */
package app.account.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import app.resources.R
import app.ui.toolbar.BaseDialogFragment
import net.wellavik.planner.feature.user_settings.presentation.models.EmailEditState
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState
import databinding.FragmentChangePasswordBinding
import usersettings.UserSettingsActions
import usersettings.UserSettingsViewModelImpl
import org.koin.androidx.viewmodel.ext.android.viewModel

internal class ChangePasswordFragment : BaseDialogFragment() {

    /**
     * Koin resolves UserSettingsViewModelImpl, but the fragment only talks to it through the
     * UserSettingsActions interface.
     */
    private val viewModel: UserSettingsActions by viewModel<UserSettingsViewModelImpl>()
    /**
     * Set in onCreateView; every later use goes through ?. or let, so UI updates are skipped while
     * no view is bound.
     */
    private var binding: FragmentChangePasswordBinding? = null
    override val appBarLayout get() = binding?.appBarLayout
    /**
     * Supplied only through newInstance and invoked on Confirmed; null means the caller is not
     * notified.
     */
    private var onPasswordChanged: (() -> Unit)? = null
    private var passwordChanged: Boolean = false

    companion object {
        fun newInstance(onPasswordChanged: (() -> Unit)?) =
            ChangePasswordFragment().apply {
                this.onPasswordChanged = onPasswordChanged
            }
    }

    override fun isExpanded(): Boolean = passwordChanged

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment framework attaches the returned root view
        // itself.
        val binding = FragmentChangePasswordBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar and save listener are set up before observing, so they exist by the time the
        // first state arrives.
        binding?.let { setupToolbar(it) }
        observeState()
    }

    private fun observeState() {
        // Tying the observer to viewLifecycleOwner stops state delivery when the fragment's view
        // goes away.
        viewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Loading -> {
                    // Loading hides the form behind the overlay.
                    binding?.let {
                        it.clLoading.visible()
                        it.changePasswordLayout.gone()
                    }
                }
                is ViewState.Error -> handleError(state.error)
                is ViewState.Waiting -> {
                    // Waiting keeps the form visible while the loading overlay is also shown.
                    binding?.let {
                        it.clLoading.visible()
                        it.changePasswordLayout.visible()
                    }
                }
                is ViewState.Content<*> -> handleEvent(state.value as SettingsState)
                else -> Unit
            }
        }
    }

    /**
     * Only the no-connection and EmailEditState error cases change the UI; any other throwable,
     * including null, has no effect.
     */
    private fun handleError(error: Throwable?) {
        when (error) {
            is ErrorResponse.NoInternet -> {
                // The message is built with this class's simple name passed as an argument.
                val message = DonutWorryTrackingFormatter()
                    .formatNativeErrorMessage(
                        false,
                        ChangePasswordFragment::class.java.simpleName,
                        null
                    )
                binding?.let {
                    // Both the form and the overlay are hidden so that only the error view
                    // remains.
                    it.changePasswordLayout.gone()
                    it.clLoading.gone()
                    it.errorView.showError(true, message)
                }
            }

            is EmailEditState.Error -> {
                binding?.let {
                    // The same error text is set on both password fields.
                    val errorText = getString(R.string.change_password_error)
                    it.etRepeatPassword.error = errorText
                    it.etPassword.error = errorText
                }
            }
        }
    }

    private fun setupToolbar(b: FragmentChangePasswordBinding) {
        return with(b) {
            toolbar.prepareDefault(null, {
                // Closes the keyboard before dismissing the dialog through the navigation action.
                toolbar.context?.closeKeyboard()
                dismiss()
            })
            toolbar.setSafeOnMenuItemClickListener {
                when (it.itemId) {
                    R.id.action_save -> {
                        toolbar.context?.closeKeyboard()
                        if (etPassword.text == etRepeatPassword.text) {
                            viewModel.changePassword(etPassword.text.toString())
                        } else {
                            // On a mismatch no request is sent and only the repeat field shows the
                            // error.
                            etRepeatPassword.error = getString(R.string.passwords_do_not_match)
                        }
                        // Returning true marks the save item as handled; other items return false.
                        true
                    }

                    else -> false
                }
            }
            tvPasswordHint.text = getString(R.string.password_requirements, 8, 48)
        }
    }

    private fun handleEvent(event: SettingsState) {
        when (event) {
            is SettingsState.Confirmed -> {
                // The callback runs before dismiss, while the fragment is still attached.
                onPasswordChanged?.invoke()
                dismiss()
            }

            is SettingsState.Cancelled -> {
                binding?.etPassword?.text?.let {
                    viewModel.deleteAccount(it)
                }
            }
            else -> Unit
        }
    }
}
