/*
 * Dialog for entering a new email address and submitting it to the user-settings view model. The
 * toolbar's confirm action checks the field text locally and calls changeEmail only for a value
 * isEmail accepts; otherwise it sets an inline error on the field. Results come back through the
 * view model's state stream. Loading states toggle the overlay, and EmailChanged passes the
 * entered address to the caller's callback and closes the sheet. Errors either show a
 * no-connection error view or put a message back on the field.
 */
package app.account.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.EmailEditBinding
import app.resources.R
import app.ui.toolbar.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.wellavik.planner.feature.user_settings.presentation.models.EmailEditState
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState as UserSettingsState
import usersettings.UserSettingsActions as UserSettingsViewModel
import usersettings.UserSettingsViewModelImpl

class EmailEditSheet : BaseDialogFragment() {

    private val viewModel: UserSettingsViewModel by viewModel<UserSettingsViewModelImpl>()
    override val fullHeight = false

    /**
     * Nullable binding, read through binding?. during state handling, so a late state with no
     * views does nothing.
     */
    private var binding: EmailEditBinding? = null

    /**
     * Set only by create, and invoked with the field's text once the change succeeds.
     */
    private var onEmailChanged: ((String) -> Unit)? = null

    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = EmailEditBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { initToolbar(it) }
        observeViewState()
    }

    fun initToolbar(binding: EmailEditBinding) {
        with(binding.toolbar) {
            prepareDefault(
                onBackClick = { onNavigationClick(binding) }
            )
            // Menu clicks go through the library's safe listener, and only the confirm item is
            // acted on.
            setSafeOnMenuItemClickListener { item ->
                onSubmitMenuClick(this, binding, item)
            }
        }
    }

    // region OnClickListeners
    private fun onSubmitMenuClick(
        toolbar: MaterialToolbar,
        binding: EmailEditBinding,
        item: MenuItem
    ): Boolean = when (item.itemId) {
        // Returns true only for action_confirm, which marks the click as consumed; any other item
        // returns false.
        R.id.action_confirm -> {
            toolbar.context?.hideKeyboard(binding.emailEditEmail)

            // A null text skips validation entirely but the click is still reported as handled.
            binding.emailEditEmail.text?.apply {
                // Branches are tried in order: text that isEmail accepts is submitted, an empty
                // field gets the empty message, and any other text gets the invalid message.
                when {
                    isEmail() -> viewModel.changeEmail(this)
                    isEmpty() -> binding.emailEditEmail.error = getString(R.string.email_edit_empty_error)
                    else -> binding.emailEditEmail.error = getString(R.string.email_edit_invalid_error)
                }
            }
            true
        }
        else -> false
    }

    private fun onNavigationClick(binding: EmailEditBinding) {
        binding.toolbar.context?.hideKeyboard(binding.emailEditEmail)

        dismiss()
    }
    // endregion

    // region State handling
    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) { handleViewState(it) }
    }

    private fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> binding?.apply {
                // Loading hides the input behind the overlay, while Waiting keeps it visible with
                // the overlay shown as well.
                emailEditEmail.gone()
                clLoading.visible()
            }
            is ViewState.Waiting -> binding?.apply {
                emailEditEmail.visible()
                clLoading.visible()
            }
            is ViewState.Content<*> -> if (viewState.value is UserSettingsState.EmailChanged) {
                // The callback gets the current field text rather than a value from the state, or
                // "" if the binding is gone, and it runs before dismiss.
                onEmailChanged?.invoke(binding?.emailEditEmail?.text ?: "")
                dismiss()
            }
            is ViewState.Error -> showError(viewState.error)
            else -> Unit
        }
    }

    /**
     * The when has no else branch, so a null error or any other type leaves the views unchanged,
     * and an overlay shown by an earlier Loading state stays up.
     */
    private fun showError(throwable: Throwable?) {
        when (throwable) {
            is ErrorResponse.NoInternet -> {
                // Fixed to true in this branch; its negation becomes the formatter's first
                // argument, the same call shape DeactivateAccountSheet uses.
                val noInternet = true
                val errorMessage: String =
                    DonutWorryTrackingFormatter().formatNativeErrorMessage(!noInternet, EmailEditSheet::class.java.simpleName, null)
                binding?.apply {
                    emailEditEmail.gone()
                    clLoading.gone()
                    errorView.showError(noInternet, errorMessage)
                }
            }
            is EmailEditState.Error -> {
                // Returns the form to editable: the input is visible, the overlay is hidden, and
                // the message below uses the rejected text as its format argument.
                binding?.apply {
                    emailEditEmail.visible()
                    clLoading.gone()
                }
                binding?.let { binding ->
                    binding.emailEditEmail.error = getString(R.string.email_edit_error, binding.emailEditEmail.text)
                }
            }
        }
    }
    // endregion

    companion object {

        /**
         * Stores the callback on the new instance rather than in fragment arguments, so it exists
         * only on this object.
         */
        fun create(emailChanged: ((email: String) -> Unit)?) =
            EmailEditSheet().apply {
                onEmailChanged = emailChanged
            }
    }
}
