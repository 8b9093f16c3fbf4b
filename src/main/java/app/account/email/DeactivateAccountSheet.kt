/*
 * Dialog that collects two text values and asks the user-settings view model to deactivate the
 * account with them. Views are bound in onCreateView and wired in onViewCreated, and the submit
 * button is enabled only while both inputs are non-empty. Submitting passes both texts to
 * requestAccountDeletion. The sheet then reacts only to the view model's state stream: loading and
 * waiting toggle an overlay, an error swaps the form for an error view, and an AccountDeactivated
 * result runs the caller's callback and closes the sheet.
 */
package app.account.email

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.closeKeyboard
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import databinding.DeactivateAccountBinding
import app.ui.toolbar.BaseDialogFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState as UserSettingsState
import usersettings.UserSettingsActions as UserSettingsViewModel
import usersettings.UserSettingsViewModelImpl

class DeactivateAccountSheet : BaseDialogFragment() {

    /**
     * Fragment-scoped view model resolved through Koin as UserSettingsViewModelImpl but used only
     * through the aliased actions interface.
     */
    private val viewModel: UserSettingsViewModel by viewModel<UserSettingsViewModelImpl>()
    override val fullHeight = false

    /**
     * Nullable so it can be released in onDestroy; later accesses go through binding?., so a state
     * that arrives after that does nothing.
     */
    private var binding: DeactivateAccountBinding? = null

    /**
     * Set only by create; a sheet built with the plain constructor has no callback, and
     * deactivation then just dismisses it.
     */
    private var onAccountDeactivated: (() -> Unit)? = null

    override val appBarLayout: AppBarLayout? get() = binding?.appBarLayout

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = DeactivateAccountBinding.inflate(inflater, container, false).also { binding = it }.root

    override fun onDestroy() {
        binding = null
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { setupViews(it) }
        observeViewState()
    }

    fun setupViews(binding: DeactivateAccountBinding) {
        initToolbar(binding)

        // Both handlers ignore their text parameter and re-read both fields, so either one updates
        // the button from the full current state.
        binding.secondField.onTextChanged = { onSecondFieldTextChanged(binding, it) }
        binding.firstField.onTextChanged = { onFirstFieldTextChanged(binding, it) }
        binding.submitButton.setSafeOnClickListener { onSubmitClick(binding, it) }
    }

    fun initToolbar(binding: DeactivateAccountBinding) {
        with(binding.toolbar) {
            prepareDefault(
                onBackClick = { onNavigationClick(this) }
            )
        }
    }

    // region OnClickListeners
    private fun onNavigationClick(toolbar: MaterialToolbar) {
        toolbar.context?.closeKeyboard()

        dismiss()
    }

    /**
     * Null field text is sent as an empty string, so the view model always receives two non-null
     * values.
     */
    private fun onSubmitClick(binding: DeactivateAccountBinding, view: View) = with(viewModel) {
        val firstValue = binding.firstField.text ?: ""
        val secondValue = binding.secondField.text ?: ""
        requestAccountDeletion(firstValue, secondValue)
    }
    // endregion

    // region OnChange listener
    // The submit button is enabled only while both fields have text
    private fun onSecondFieldTextChanged(binding: DeactivateAccountBinding, text: String) {
        // Example: first field "abc" and second "" gives true && false, so the button stays
        // disabled until the second field gets a character.
        val secondNotEmpty = !binding.secondField.text.isNullOrEmpty()
        val firstNotEmpty = !binding.firstField.text.isNullOrEmpty()
        binding.submitButton.componentEnabled = secondNotEmpty && firstNotEmpty
    }

    private fun onFirstFieldTextChanged(binding: DeactivateAccountBinding, text: String) {
        val secondNotEmpty = !binding.secondField.text.isNullOrEmpty()
        val firstNotEmpty = !binding.firstField.text.isNullOrEmpty()
        binding.submitButton.componentEnabled = secondNotEmpty && firstNotEmpty
    }
    // endregion

    // region State handling
    private fun observeViewState() {
        // Bound to viewLifecycleOwner, so states stop arriving once the sheet's view is destroyed.
        viewModel.viewState.observe(viewLifecycleOwner) { handleViewState(it) }
    }

    private fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Loading -> binding?.apply {
                // Loading hides the form entirely, while Waiting below keeps it visible under the
                // same overlay.
                clLoading.visible()
                scrollView.gone()
            }
            is ViewState.Waiting -> binding?.apply {
                clLoading.visible()
                scrollView.visible()
            }
            is ViewState.Content<*> -> if (viewState.value is UserSettingsState.AccountDeactivated) {
                onAccountDeactivated?.invoke()
                dismiss()
            }
            is ViewState.Error -> {
                // Any error other than NoInternet counts as the generic case; the negated flag is
                // the formatter's first argument, and the simple class name identifies this sheet.
                val noInternet = viewState.error is ErrorResponse.NoInternet
                val errorMessage: String =
                    DonutWorryTrackingFormatter().formatNativeErrorMessage(!noInternet, this::class.java.simpleName, null)
                binding?.apply {
                    // Both the form and the overlay are hidden, so errorView is what the user
                    // sees.
                    scrollView.gone()
                    clLoading.gone()
                    errorView.showError(noInternet, errorMessage)
                }
            }
            else -> Unit
        }
    }
    // endregion

    companion object {

        /**
         * Stores the callback on the new instance rather than in fragment arguments, so it exists
         * only on this object.
         */
        fun create(onAccountDeactivated: (() -> Unit)?) =
            DeactivateAccountSheet().apply {
                this.onAccountDeactivated = onAccountDeactivated
            }
    }
}
