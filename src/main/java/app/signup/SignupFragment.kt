/*
 * Runs one step of a signup form whose state lives in a shared HomeViewModel handed in through
 * newInstance. Typed text and the picked city are posted into that form's LiveData, and observers
 * of that data re-enable the action button and fill the city dropdown. The registration view model
 * is initialized once the view exists; a CountriesReceived state preselects the default country,
 * and error states show a generic dialog. Pressing the action button checks field lengths against
 * a feature-flag value, then either runs the caller's callback or logs an invalid-form event for
 * the current page.
 */
package app.signup

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import app.attrs.R
import app.onboarding.home.HomeViewModel
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.onboarding.viewmodel.RegistrationView
import app.signup.databinding.SignupBinding2
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import events.AnalyticsEvents
import flags.FeatureFlags
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

internal class SignupFragment : Fragment() {

    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val facebookManager: FacebookManager by inject { buildActivityScopeParams() }
    private val googleManager: GoogleManager by inject { buildViewModelOwnerParams() }
    /**
     * Building this view model resolves both OAuth managers, whose parameters call
     * requireActivity(), so it must first be touched while attached; here that happens in
     * onViewCreated through observeViewModel.
     */
    private val signupViewModel: RegistrationView by viewModel<OnBoardingViewModelImpl> {
        buildOAuthParams()
    }
    private var binding: SignupBinding2? = null
    /**
     * Set only by newInstance; every use goes through ?. so a null form turns those calls into
     * no-ops.
     */
    private var signupForm: HomeViewModel? = null
    private var onActionButtonClicked: (() -> Unit)? = null
    /**
     * Only read as the page number in the InvalidForm analytics event.
     */
    private var currentPage = 1
    private var actionButtonText: String = ""

    private fun onCountryPickerDismissed() {
        binding?.let { hideKeyboards(it) }
    }

    private fun onNextButtonClicked(signupBinding: SignupBinding2, view: View) {
        if (validateInputs(signupBinding)) {
            onActionButtonClicked?.invoke()
        } else {
            analyticsUtils.trackInWebView(AnalyticsEvents.InvalidForm.create(currentPage))
        }
    }

    private fun onFirstFieldChanged(newText: String) {
        // postValue delivers on the main thread later, so the title observer and updateButtonState
        // see the new text only after that post lands.
        signupForm?.title?.postValue(newText)
    }

    private fun onSecondFieldChanged(newText: String) {
        signupForm?.searchTerm?.postValue(newText)
    }

    private fun onEditorAction(signupBinding: SignupBinding2, view: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            // Done on the second field opens the city picker as if the dropdown were tapped;
            // returning true consumes every editor action, Done or not.
            signupBinding.cityDropDown.performClick()
        }
        return true
    }

    companion object Factory {
        fun newInstance(actionButtonText: String, currentPage: Int, signupForm: HomeViewModel, onActionButtonClicked: (() -> Unit)?) = SignupFragment().apply {
            this.actionButtonText = actionButtonText
            this.currentPage = currentPage
            this.signupForm = signupForm
            this.onActionButtonClicked = onActionButtonClicked
        }
    }

    private fun selectDefaultCountry(country: MutableLiveData<Country>, countriesList: List<Country>) {
        val defaultCountry = getString(R.string.default_country_id)
        // If no country has the default id, null is posted, which clears the country and disables
        // the action button.
        country.postValue(countriesList.firstOrNull { it.id == defaultCountry })
    }

    private fun observeViewModel() {
        signupForm?.let { signupForm ->
            listOf(signupForm.title, signupForm.searchTerm, signupForm.country).forEach {
                // Changes to title, search term and country only re-check the button; city is
                // observed separately because it also updates the dropdown label.
                it.observe(viewLifecycleOwner) { onSignupFormChanged() }
            }
            signupForm.city.observe(viewLifecycleOwner) { onCitySelected(it) }
        }
        signupViewModel.viewState.observe(viewLifecycleOwner) { onViewStateChanged(it) }
    }

    private fun onCitySelected(gpCity: City?) {
        updateButtonState()
        // A null city clears the dropdown text.
        binding?.cityDropDown?.text = gpCity?.desc
    }

    private fun onViewStateChanged(viewState: ViewState?) {
        when (viewState) {
            is ViewState.Error -> showErrorDialog(viewState.error)
            is ViewState.MultipleErrors -> viewState.errors.firstOrNull()?.let {
                showErrorDialog(it)
            }
            is ViewState.Content<*> -> (viewState.value as? AuthState)?.let { handleContent(it) }
            else -> Unit
        }
    }

    private fun updateButtonState() {
        signupForm?.let { signupForm ->
            binding?.let {
                // The search term plays no part here. Example: title "Ab", country set, city null
                // gives a disabled button; picking a city enables it.
                it.actionButton.componentEnabled = !signupForm.title.value.isNullOrEmpty() && signupForm.country.value != null && signupForm.city.value != null
            }
        }
    }

    private fun buildActivityScopeParams() = parametersOf(requireActivity())
    private fun buildViewModelOwnerParams() = parametersOf(requireActivity())
    private fun buildOAuthParams() = parametersOf(facebookManager, googleManager)

    private fun onSignupFormChanged() {
        updateButtonState()
    }

    private fun showErrorDialog(it: Throwable?) {
        // The throwable is not read, so every error shows the same generic message; with no
        // context the dialog is skipped.
        context?.buildAlertDialog(
            message = R.string.generic_error,
            negativeButton = AlertDialogButton(R.string.dialog_accept)
        )?.show()
    }

    private fun handleContent(authState: AuthState) {
        if (authState is AuthState.CountriesReceived) {
            signupForm?.let { selectDefaultCountry(it.country, authState.getCountries()) }
        }
    }

    private fun showCityPicker() {
        CitySearchDialogFragment.newInstance(
            signupForm?.country?.value?.id ?: "",
            { onCityPicked(it) },
            { onCountryPickerDismissed() }
        ).show(childFragmentManager, "javaClass")
    }

    private fun onCityPicked(gpCity: City) {
        signupForm?.city?.postValue(gpCity)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = SignupBinding2.inflate(inflater, container, false)
        // binding was just assigned, so the cast does not meet null.
        return binding?.root as View
    }

    override fun onDestroyView() {
        // Cleared so the fragment holds no views past their lifetime; later callbacks reach the
        // binding through ?. and do nothing.
        binding = null
        super.onDestroyView()
    }

    override fun onPause() {
        binding?.let { hideKeyboards(it) }
        super.onPause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindListeners(it) }
        observeViewModel()
        signupViewModel.initialize(true)
    }

    fun hideKeyboards(binding: SignupBinding2) {
        context?.let {
            it.hideKeyboard(binding.titleInput.inputView)
            it.hideKeyboard(binding.searchTermInput.inputView)
        }
    }

    // The second field is optional, but once filled it must meet the same minimum length.
    fun validateInputs(signupBinding: SignupBinding2) =
        with(flagSystemManager.sessionLimit) {
            // sessionLimit is the minimum length. With a limit of 3: title "ab" fails; title "abc"
            // with a blank search term passes; search term "x" fails. Only the first failing field
            // gets an error, and a padded term such as "  a" passes because whole length is
            // counted.
            when {
                signupBinding.titleInput
                    .text.orEmpty().length < this -> {
                    signupBinding.titleInput.error = signupBinding.titleInput.context.getString(R.string.min_length_error, this)
                    false
                }
                !signupBinding.searchTermInput.text.isNullOrBlank() && signupBinding.searchTermInput.text.orEmpty().length < this -> {
                    signupBinding.searchTermInput.error = signupBinding.searchTermInput.context.getString(R.string.min_length_error, this)
                    false
                }
                else -> true
            }
        }

    fun bindListeners(binding: SignupBinding2) {
        with(binding) {
            // Text callbacks feed the shared LiveData, which drives button state through the
            // observers.
            titleInput.onTextChanged = { onFirstFieldChanged(it) }
            with(searchTermInput) {
                onTextChanged = { onSecondFieldChanged(it) }
                inputView.setOnEditorActionListener { view, actionId, event ->
                    onEditorAction(binding, view, actionId, event)
                }
            }
            // Custom mode replaces the dropdown's own picker with the city search dialog.
            cityDropDown.pickerMode = GPDropDownMode.Custom { showCityPicker() }
            actionButton.text = actionButtonText
            actionButton.setSafeOnClickListener {
                onNextButtonClicked(binding, it)
            }
            // Sets the button once from the current form values when the view is bound.
            updateButtonState()
            root.context.hideKeyboardWhenTapOutside(root)
        }
    }
}
