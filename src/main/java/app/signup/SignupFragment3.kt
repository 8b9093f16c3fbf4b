/*
 * Shows a signup form whose inputs are posted into LiveData fields of a shared HomeViewModel
 * handed in through create, and observers on those fields re-check whether the submit button is
 * enabled. Submitting checks the legal checkbox, validates name and password locally, then calls
 * viewModel.validateEmail. Results come back through viewModel.viewState: onViewStateChanged sends
 * errors to showError and AuthState values to handleEvent. handleEvent drives the button spinners,
 * fills the form from a social account, or stores cookies and opens the next activity. All view
 * access goes through the nullable binding, so work that arrives while no view exists is skipped.
 */
package app.signup

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.attrs.Colors
import app.attrs.Strings
import app.auth3.AuthError
import app.auth3.SocialProvider
import app.onboarding.home.HomeViewModel
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.onboarding.viewmodel.RegistrationView
import flags.FeatureFlags
import citysearch.CitySearchDialogFragment
import databinding.FragmentSignupBinding
import net.wellavik.planner.features.city_search.models.City
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import tracking.TrackingEvents
import java.util.Calendar

/**
 * Signup form screen. Field edits are posted into the shared signupForm, and submission goes
 * through viewModel. Auth results arrive as AuthState values through viewModel.viewState.
 */
class SignupFragment3 : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through ?. or let, so
     * callbacks that arrive after the view is gone do nothing.
     */
    private var binding: FragmentSignupBinding? = null

    /**
     * Assigned only by create; a fragment built any other way, such as the no-arg constructor
     * Android uses on recreation, keeps null here and every form post and button-enable check
     * becomes a no-op.
     */
    private var signupForm: HomeViewModel? = null

    /**
     * Invoked at the end of the Idle branch of handleEvent, after the form values have been
     * copied.
     */
    private var onActionButtonClicked: (() -> Unit)? = null

    /**
     * Called from the email-already-in-use dialog when the user picks the login button.
     */
    private var onShowLogin: (() -> Unit)? = null

    /**
     * Resolved lazily with the hosting activity as a parameter; requireActivity throws if the
     * fragment is detached, so the first access (through viewModel) must happen while attached.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }

    private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }

    /**
     * Koin builds an OnBoardingViewModelImpl with both social managers as parameters; first access
     * therefore also resolves facebookManager and googleManager.
     */
    private val viewModel: RegistrationView by viewModel<OnBoardingViewModelImpl>(
        parameters = {
            parametersOf(facebookManager, googleManager)
        }
    )

    /**
     * Mirrors the last value given to setLoading; the Google button and the legal links check it
     * to ignore taps while busy.
     */
    private var loading: Boolean = false

    private val analyticsUtils: AnalyticsUtils by inject()

    private val flagSystemManager: FeatureFlags by inject()

    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))

    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))

    /**
     * Activity class started once a SessionState arrives.
     */
    private val onboardingDestination: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    /**
     * Receives the session cookies in handleEvent before the next activity starts.
     */
    private val homeModel: CookieStore by inject()

    // -----------------------------------------------------------------------------------------------------------------
    // Static

    companion object Factory {
        // Values are set as plain fields rather than an arguments Bundle, so they exist only on
        // this instance.
        fun create(
            signupForm: HomeViewModel,
            onActionButtonClicked: (() -> Unit)?,
            showLogin: (() -> Unit)?
        ): SignupFragment3 {
            val fragment = SignupFragment3()
            fragment.signupForm = signupForm
            fragment.onActionButtonClicked = onActionButtonClicked
            fragment.onShowLogin = showLogin
            return fragment
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Private

    private fun getLegalTermsIntentFor(): Intent = legalTermsIntent

    private fun getPrivacyPolicyIntentFor(): Intent = privacyPolicyIntent

    /**
     * Always clears the auth spinners and loading overlay first, then reports the error by type;
     * Throwables matching no branch (and CauseError) end with only that cleanup.
     */
    private fun showError(error: Throwable) {
        setAuthLoading(null)
        when (error) {
            is AuthError.InvalidMail -> {
                binding?.emailEditText?.error = getString(Strings.invalidMailError)
            }
            is AuthError.InvalidPassword -> {
                binding?.let {
                    it.passwordEditText.error = getString(Strings.invalidPasswordError)
                    // Shows a toast in flBottomSnackBar with 8 and 48 passed as format arguments
                    // of passwordLengthMessage, alongside the field error.
                    GPToast.show(
                        it.flBottomSnackBar,
                        GPToastType.Error,
                        it.root.context.getString(Strings.passwordLengthMessage, 8, 48)
                    )
                }
            }
            is AuthError.EmailInvalid -> {
                binding?.emailEditText?.error = getString(Strings.emailInvalidError)
            }
            is AuthError.EmailAlreadyInUse -> {
                // The positive button runs onRetryDialogClicked, which dismisses and calls
                // onShowLogin; the negative button only closes.
                this.context?.buildAlertDialog(
                    message = Strings.emailAlreadyInUseMessage,
                    negativeButton = AlertDialogButton(Strings.ok),
                    positiveButton = AlertDialogButton(Strings.login, this::onRetryDialogClicked)
                )?.show()
            }
            is AuthError.CauseError -> {
                // Nothing is shown for this error
            }
            is ErrorResponse.NoInternet -> {
                this.context?.buildAlertDialog(
                    message = Strings.noInternetMessage,
                    positiveButton = AlertDialogButton(Strings.ok)
                )?.show()
            }
            is AuthError.EmailNotValidated,
            is ErrorResponse.Unexpected -> {
                this.context?.buildAlertDialog(
                    message = Strings.unexpectedErrorMessage,
                    positiveButton = AlertDialogButton(Strings.ok)
                )?.show()
            }
        }
    }

    private fun onRetryDialogClicked(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        onShowLogin?.invoke()
    }

    /**
     * Handles AuthState values unwrapped from ViewState.Content; states not listed are ignored.
     */
    private fun handleEvent(state: AuthState) {
        when (state) {
            is AuthState.WaitingAuth -> {
                // Starts the spinner on the button that matches the auth type.
                setAuthLoading(state.getAuthType())
            }
            is AuthState.SocialAccountNotRegistered -> {
                // Tracking fires only for GoogleFiltered; filterByAuthorizedAccounts chooses
                // between the two events.
                if (state.getAuthType() is SocialProvider.GoogleProvider.GoogleFiltered) {
                    val showFilterByAuthorizedAccount =
                        (state.getAuthType() as SocialProvider.GoogleProvider.GoogleFiltered).filterByAuthorizedAccounts
                    if (showFilterByAuthorizedAccount) {
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        )
                    } else {
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        )
                    }
                }
                // Switches to the social-signin layout and fills fields from the account, only
                // while a view exists.
                binding?.let { binding ->
                    bindSocialSignin(binding, state.getUserInfo(), state.getAuthType())
                    bindUserInfo(binding, state.getUserInfo())
                }
                setAuthLoading(null)
            }
            is AuthState.Idle -> {
                // Uses .value, which sets synchronously on the main thread, so
                // onActionButtonClicked below already sees these values, unlike the postValue
                // calls elsewhere.
                signupForm?.apply {
                    this.state.value = viewModel.presenter
                    firstName.value = viewModel.getSavedEmail()
                    lastName.value = viewModel.getEmail()
                    email.value = viewModel.getPassword()
                }
                onActionButtonClicked?.invoke()
            }
            is AuthState.CountriesReceived -> signupForm?.country?.let { selectDefaultCountry(it, state.getCountries()) }
            is AuthState.Loading, is AuthState.Failed -> {
                // Both states show the overlay and the submit button spinner.
                setLoading(true)
                binding?.signupButton?.isLoading = true
            }
            is AuthState.SessionState -> {
                // Cookies are stored before the destination starts, and the hosting activity is
                // finished so back does not return here.
                viewModel.resetForm()
                homeModel.setCookie(state.cookies)
                startActivity(Intent(context, onboardingDestination))
                activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * Posts the first country whose id equals defaultCountryId; with an empty list or no match
     * null is posted, which leaves updateButtonEnabled false because country is required.
     */
    fun selectDefaultCountry(liveData: MutableLiveData<Country>, countries: List<Country>) {
        liveData.postValue(countries.firstOrNull { it.id == getString(Strings.defaultCountryId) })
    }

    /**
     * Gate on the legal checkbox first, then local validation, then the server email check.
     */
    private fun onSubmitClicked(
        binding: FragmentSignupBinding,
        view: GPButton,
        fragment: SignupFragment3,
        button: View
    ) {
        // Only a visible, unchecked box blocks; agreeing in the dialog just ticks it and closes,
        // so the user must tap submit again.
        if (binding.legalConditions.visibility == View.VISIBLE && !binding.legalConditions.checked) {
            view.context.buildAlertDialog(
                message = Strings.acceptLegalConditionsMessage,
                negativeButton = AlertDialogButton(
                    Strings.cancel,
                    listener = { dialog, _ -> onLegalDialogDismiss(dialog) }),
                positiveButton = AlertDialogButton(
                    Strings.agree,
                    listener = { dialog, _ -> onLegalDialogAgree(binding, dialog) })
            ).show()
        } else {
            // On success the email, with null read as empty and lowercased, goes to validateEmail;
            // on failure a form-error event is tracked with the presenter's provider name.
            if (validateForm(binding)) {
                val email = (binding.emailEditText.text ?: "").lowercase()
                viewModel.validateEmail(email)
            } else {
                analyticsUtils.trackInWebView(
                    TrackingEvents.SignupFormError.build(viewModel.presenter.providerName)
                )
            }
        }
    }

    private fun onLegalDialogAgree(binding: FragmentSignupBinding, dialog: DialogInterface) {
        binding.legalConditions.checked = true
        dialog.dismiss()
    }

    private fun onLegalDialogDismiss(dialog: DialogInterface) {
        dialog.dismiss()
    }

    /**
     * Converts epoch millis to a Date in the default time zone; postValue applies later, so this
     * immediate check reads the old value and the weddingDate observer re-runs it once the post
     * lands.
     */
    private fun onBirthdateSelected(date: Long) {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = date
        signupForm?.weddingDate?.postValue(calendar.time)
        updateButtonEnabled()
    }

    /**
     * Posts the email text into signupForm.phoneNumber, one of the four fields whose change
     * re-checks the button.
     */
    private fun onEmailChanged(value: String) {
        signupForm?.phoneNumber?.postValue(value)
    }

    /**
     * The picker gets the selected country's id, or an empty id when none is set; the chosen city
     * comes back through onCitySelected.
     */
    private fun openCityPicker() {
        val countryId = signupForm?.country?.value?.id ?: ""
        CitySearchDialogFragment.newInstance(
            countryId,
            {
                onCitySelected(it)
            }
        ).show(childFragmentManager, "javaClass")
    }

    /**
     * The city observer then updates the dropdown label and the button state.
     */
    private fun onCitySelected(city: City) {
        signupForm?.city?.postValue(city)
    }

    /**
     * Posts the name text into signupForm.title.
     */
    private fun onNameChanged(value: String) {
        signupForm?.title?.postValue(value)
    }

    /**
     * Posts the checkbox state into signupForm.isSubmitEnabled, which updateButtonEnabled does not
     * read.
     */
    private fun onNewsletterChecked(checked: Boolean) {
        signupForm?.isSubmitEnabled?.postValue(checked)
    }

    /**
     * Posts the password text into signupForm.notes.
     */
    private fun onPasswordChanged(value: String) {
        signupForm?.notes?.postValue(value)
    }

    /**
     * Jsoup finds the <a href> elements in the HTML string while toHtml renders the visible text;
     * each link's text is then searched in that plain text and covered with a TermsLinkSpan.
     */
    private fun setLegalText(textView: TextView) {
        // Reads the button label through the fragment's binding field, so it must already be
        // assigned, which onCreateView does before bindViews.
        val html = textView.context.getString(Strings.legalConditionsText, binding?.signupButton?.text)
        val doc = Jsoup.parse(html)
        val links = doc.select("a[href]")
        val plain = html.toHtml().toString()
        val span = SpannableStringBuilder(plain)
        // Each link of the legal text opens the terms or the privacy policy screen
        for (link in links) {
            val url = link.attributes().get("href")
            val linkText = link.childNode(0).toString()
            // The search always starts at 0, so two links with the same text both put their spans
            // on the first occurrence.
            val indexOfTheLink = span.toString().indexOf(linkText, 0)
            val spanEnd = indexOfTheLink + linkText.length
            val termsLinkSpan = TermsLinkSpan(url, this)
            span.setSpan(termsLinkSpan, indexOfTheLink, spanEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        }

        // Applied after the link spans and over the whole text; links still stand out through the
        // underline set in TermsLinkSpan.
        val foregroundColorSpan =
            ForegroundColorSpan(textView.context.color(Colors.legalTextColor))
        span.setSpan(foregroundColorSpan, 0, span.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        textView.apply {
            text = span
            // Transparent highlight hides the press tint; LinkMovementMethod is what lets
            // ClickableSpans receive taps.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * Ignored while loading; otherwise tracks the tap and calls viewModel.goToHome.
     */
    private fun onGoogleClick(view: View) {
        activity?.takeIf { !loading }?.let {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);"
            )
            viewModel.goToHome()
        }
    }

    /**
     * Guarded by the Facebook button's own spinner rather than the loading field; calls
     * viewModel.loadCountries, whose result arrives as CountriesReceived.
     */
    private fun onFacebookClick(facebookButton: GPButton, view: View) {
        activity?.takeIf { !facebookButton.isLoading }?.let {
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);"
            )
            viewModel.loadCountries()
        }
    }

    /**
     * Shows or hides the overlay and hides the keyboard when turning on; the view model and the
     * loading field are updated even when no view exists.
     */
    private fun setLoading(loading: Boolean) {
        binding?.let { binding ->
            binding.loadingView.visibleOrGone(loading)
            if (loading) {
                this.context?.hideKeyboard(binding.root)
            }
        }
        viewModel.setLoading(loading)
        this.loading = loading
    }

    /**
     * A null type turns everything off; for example FacebookProvider spins only facebookButton,
     * any GoogleProvider subtype such as GoogleFiltered spins googleButton, and EmailProvider
     * spins signupButton.
     */
    private fun setAuthLoading(authType: SocialProvider?) {
        setLoading(authType != null)
        binding?.apply {
            facebookButton.isLoading = authType == SocialProvider.FacebookProvider
            googleButton.isLoading = authType is SocialProvider.GoogleProvider
            signupButton.isLoading = authType == SocialProvider.EmailProvider
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Observables/Observers

    private fun observeViewModel() {
        // Observers are tied to viewLifecycleOwner so they are removed with the view; an
        // already-set LiveData delivers its value on observe, so the button state is recomputed at
        // start.
        signupForm?.let {
            listOf(
                it.title,
                it.phoneNumber,
                it.notes,
                it.weddingDate
            ).forEach { liveData ->
                liveData.observe(
                    viewLifecycleOwner,
                    Observer {
                        updateButtonEnabled()
                    }
                )
            }

            // City is observed separately because it also updates the dropdown label.
            it.city.observe(viewLifecycleOwner, Observer(this::onCityUpdated))
        }

        viewModel.viewState.observe(viewLifecycleOwner, Observer(this::onViewStateChanged))
    }

    /**
     * A null city clears the label and keeps the button disabled.
     */
    private fun onCityUpdated(city: City?) {
        updateButtonEnabled()
        binding?.cityDropDown?.text = city?.desc
    }

    /**
     * A null Error is ignored, MultipleErrors shows only the first, Content holding a
     * non-AuthState is ignored, and any other state clears the overlay and spinners.
     */
    private fun onViewStateChanged(viewState: ViewState) {
        when (viewState) {
            is ViewState.Error -> {
                viewState.error?.let { showError(it) }
            }
            is ViewState.MultipleErrors -> {
                viewState.errors.firstOrNull()?.let { showError(it) }
            }
            is ViewState.Content<*> -> {
                (viewState.value as? AuthState)?.let { handleEvent(it) }
            }
            else -> {
                setLoading(false)
                setAuthLoading(null)
            }
        }
    }

    /**
     * Enabled only if title, phoneNumber and notes are non-empty and weddingDate, country and city
     * are set; for example everything filled but city null gives disabled. It reads current
     * values, so pending posts are not seen yet.
     */
    private fun updateButtonEnabled() {
        signupForm?.let { signupForm ->
            binding?.signupButton?.componentEnabled = !signupForm.title.value.isNullOrEmpty() &&
                    !signupForm.phoneNumber.value.isNullOrEmpty() &&
                    !signupForm.notes.value.isNullOrEmpty() &&
                    signupForm.weddingDate.value != null && signupForm.country.value != null &&
                    signupForm.city.value != null
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // BindHolder

    fun bindViews(binding: FragmentSignupBinding) {
        binding.facebookButton.apply {
            // The flag only hides the button; its click listener is attached either way.
            visibleOrGone(flagSystemManager.isFacebookLoginEnabled)
            setSafeOnClickListener { onFacebookClick(this, it) }
        }
        binding.googleButton.setSafeOnClickListener(this::onGoogleClick)
        // setupSubmitButton runs updateButtonEnabled once against whatever the form already holds.
        with(binding) {
            setupNameField(binding)
            setupEmailField(binding)
            setupPasswordField(binding)
            setupBirthdatePicker(binding)
            setupCityDropDown(binding)
            setupSubmitButton(binding)
            setupLegalConditions(binding)
            setupNewsletter(binding)
            root.context.hideKeyboardWhenTapOutside(root)
        }
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Overridden

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // Inflated without attaching to the container; the binding is stored before root is
        // returned, and that inner return exits onCreateView.
        return FragmentSignupBinding.inflate(inflater, container, false).run {
            binding = this
            return root
        }
    }

    override fun onDestroyView() {
        // Cleared before super so nothing uses the old views during teardown.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let {
            bindViews(it)
        }
        // Observers are registered before initialize so the states it produces reach
        // onViewStateChanged.
        observeViewModel()
        viewModel.initialize(true)
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Validation

    fun validateForm(binding: FragmentSignupBinding): Boolean {
        // The minimum name length comes from sessionLimit; with a limit of 3, "Al" gets an error
        // and stops validation before the password check.
        val minLength = flagSystemManager.sessionLimit
        with(binding.nameEditText) {
            val size = text?.length ?: 0
            if (size < minLength) {
                error = context.getString(Strings.nameMinLengthError, minLength)
                return false
            }
        }

        val email = (binding.emailEditText.text ?: "").lowercase()
        val password = binding.passwordEditText.text ?: ""
        // Only the first returned error is shown, through showError, which also clears loading; an
        // empty list passes.
        viewModel.validatePassword(
            email,
            password
        ).firstOrNull()
            ?.let { error ->
                showError(error)
                return false
            }
        return true
    }

    fun setupNameField(binding: FragmentSignupBinding) {
        binding.nameEditText.onTextChanged = ::onNameChanged
    }

    fun setupEmailField(binding: FragmentSignupBinding) {
        binding.emailEditText.onTextChanged = ::onEmailChanged
    }

    fun setupPasswordField(binding: FragmentSignupBinding) {
        binding.passwordEditText.onTextChanged = ::onPasswordChanged
    }

    fun setupBirthdatePicker(binding: FragmentSignupBinding) {
        binding.birthdateDropDown.pickerMode = GPDropDownMode.Date(1, onDateSelected = ::onBirthdateSelected)
    }

    fun setupCityDropDown(binding: FragmentSignupBinding) {
        binding.cityDropDown.apply {
            // The alternative-form flag chooses both label and placeholder; otherwise both use the
            // city string.
            topLabel = getString(if ( flagSystemManager.isAlternativeSignupForm) Strings.alternativeCityLabel else Strings.city)
            placeHolder = getString(if ( flagSystemManager.isAlternativeSignupForm) Strings.alternativeCityPlaceholder else Strings.city)
            pickerMode = GPDropDownMode.Custom {
                openCityPicker()
            }
        }
    }

    fun setupNewsletter(binding: FragmentSignupBinding) {
        // The flag only changes visibility; the checkbox handler is attached either way.
        binding.newsLetterContainer.visibleOrGone( flagSystemManager.isNewsletterEnabled)
        binding.newsletterCheckBox.onChecked = ::onNewsletterChecked
    }

    fun setupSubmitButton(binding: FragmentSignupBinding) {
        val button = binding.signupButton
        // The click uses the binding captured here rather than the fragment's field.
        button.setSafeOnClickListener {
            onSubmitClicked(binding, button, this, it)
        }
        updateButtonEnabled()
    }

    fun setupLegalConditions(binding: FragmentSignupBinding) {
        // Shown only when neither the alternative form nor hideLegalConditions applies; when
        // hidden it is pre-checked, and onSubmitClicked blocks only a visible, unchecked box.
        val showLegalsConditions =  !flagSystemManager.isAlternativeSignupForm &&
                !flagSystemManager.hideLegalConditions
        binding.legalConditions.visibleOrGone(showLegalsConditions)
        binding.legalConditions.checked = !showLegalsConditions
        setLegalText(binding.legalConditionsLabel)
    }

    /**
     * Loads the avatar, labels Facebook or any Google provider, leaves the label null for other
     * types, and swaps the social container in for the regular one.
     */
    fun bindSocialSignin(
        binding: FragmentSignupBinding,
        userInfo: UserInfo,
        authType: SocialProvider?
    ) {
        binding.socialSigninAvatar.apply {
            loadUrl(userInfo.avatar)
        }
        binding.socialSigninLabel.text = when (authType) {
            SocialProvider.FacebookProvider -> getString(Strings.signedInWithFacebook)
            is SocialProvider.GoogleProvider -> getString(Strings.signedInWithGoogle)
            else -> null
        }
        binding.socialSigninContainer.visible()
        binding.nonSocialSigninContainer.gone()
    }

    /**
     * Fills name and email, clears the password, and resets both dropdowns, running their setup
     * again after each reset.
     */
    fun bindUserInfo(binding: FragmentSignupBinding, userInfo: UserInfo) {
        binding.nameEditText.text = userInfo.name
        binding.emailEditText.text = userInfo.email
        binding.passwordEditText.text = ""
        binding.birthdateDropDown.resetState()
        setupBirthdatePicker(binding)

        binding.cityDropDown.resetState()
        setupCityDropDown(binding)
    }

    // -----------------------------------------------------------------------------------------------------------------
    // Inner classes

    private class TermsLinkSpan(val href: String, val fragment: SignupFragment3) :
        ClickableSpan() {

        /**
         * href must equal "terms:" or "privacy:" exactly; other links do nothing, and neither
         * opens while the fragment is loading.
         */
        override fun onClick(widget: View) {
            if (href == "terms:") {
                if (!fragment.loading) fragment.startActivity(fragment.getLegalTermsIntentFor())
            } else if (href == "privacy:") {
                if (!fragment.loading) fragment.startActivity(fragment.getPrivacyPolicyIntentFor())
            }
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // Underlines the link after the default link styling is applied.
            ds.isUnderlineText = true
        }
    }

}
