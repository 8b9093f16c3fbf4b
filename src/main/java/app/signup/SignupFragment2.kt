/*
 * Runs a sign-up screen whose inputs are copied into a shared form object and whose submit, social
 * and legal-link actions call an injected registration view model. After the view is inflated,
 * bindViews wires the widgets and observeViewModel listens to the form's LiveData and to the view
 * model's viewState. Content states go to handleState and errors go to showError. setAuthType and
 * setLoadingState keep the loading overlay, the isLoading flag and the button spinners in step.
 * The form, button text and both callbacks are set only in newInstance, so a fragment built
 * another way has them null or empty.
 */
package app.signup

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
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
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import attrs.R
import app.auth3.AuthError
import app.auth3.SocialProvider
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.SignupBinding
import flags.FeatureFlags
import app.onboarding.home.HomeViewModel
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import tracking.TrackingEvents
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.onboarding.viewmodel.RegistrationView

class SignupFragment2 : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView; methods reach views through ?. so
     * calls made after the view is destroyed leave the views alone.
     */
    private var binding: SignupBinding? = null
    /**
     * Shared form holder from newInstance; the input handlers post into its LiveData and
     * handleState writes into it on Idle.
     */
    private var signupForm: HomeViewModel? = null
    private var onActionButtonClicked: (() -> Unit)? = null
    private var showLogin: (() -> Unit)? = null
    /**
     * Mirrors the last value passed to setLoadingState; the legal links and the Google-button
     * handler do nothing while it is true.
     */
    private var isLoading = false
    private var actionButtonText: String = ""

    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    private val homeModel: CookieStore by inject()

    /**
     * Built with both social managers as parameters, and those are resolved with
     * requireActivity(), so first access must happen while the fragment is attached.
     */
    private val authViewModel: RegistrationView by viewModel<OnBoardingViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }

    private val facebookManager: FacebookManager by inject {
        parametersOf(requireActivity())
    }

    private val googleManager: GoogleManager by inject {
        parametersOf(requireActivity())
    }

    /**
     * Named bindings supply the two legal-page intents and the activity class opened once a
     * session is established.
     */
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))

    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))

    private val onboardingDestination: Class<out Activity> by inject(named("onboardingDestinationActivity"))

    /**
     * Calls setAuthType(null) first, which also turns the loading overlay off, then shows one
     * field error, toast or dialog per known error; CauseError and unmatched throwables get only
     * that reset.
     */
    private fun showError(throwable: Throwable) {
        setAuthType(null)

        when (throwable) {
            is AuthError.InvalidMail ->
                binding?.emailInput?.error = getString(R.string.signup_error_invalid_mail)
            is AuthError.InvalidPassword ->
                binding?.let {
                    it.passwordInput.error = getString(R.string.signup_error_invalid_password)
                    // The toast text comes from the password-length resource formatted with the
                    // arguments 8 and 48.
                    GPToast.show(
                        it.flBottomSnackBar,
                        GPToastType.Error,
                        it.root.context.getString(
                            R.string.signup_password_length,
                            8,
                            48
                        )
                    )
                }
            is AuthError.EmailInvalid ->
                binding?.emailInput?.error = getString(R.string.signup_error_email_invalid)
            is AuthError.EmailAlreadyInUse ->
                context?.buildAlertDialog(
                    message = R.string.signup_email_in_use,
                    positiveButton = AlertDialogButton(R.string.signup_log_in) { dialog, _ ->
                        dialog.dismiss()
                        // Dismisses first, then hands over to the login callback; with no callback
                        // passed the dialog just closes.
                        showLogin?.invoke()
                    },
                    negativeButton = AlertDialogButton(R.string.dialog_accept)
                )?.show()
            is AuthError.CauseError -> {}
            is ErrorResponse.NoInternet ->
                context?.buildAlertDialog(
                    message = R.string.error_no_internet,
                    positiveButton = AlertDialogButton(R.string.dialog_accept)
                )?.show()
            is AuthError.EmailNotValidated,
            is ErrorResponse.Unexpected ->
                context?.buildAlertDialog(
                    message = R.string.error_unexpected,
                    positiveButton = AlertDialogButton(R.string.dialog_accept)
                )?.show()
        }
    }

    private fun handleState(authState: AuthState) {
        when (authState) {
            is AuthState.Idle -> {
                signupForm?.let {
                    // Idle copies the presenter and three view-model values into the form fields
                    // exactly as assigned here, then fires the action callback.
                    it.state.value = authViewModel.presenter
                    it.firstName.value = authViewModel.getSavedEmail()
                    it.lastName.value = authViewModel.getEmail()
                    it.email.value = authViewModel.getPassword()
                }
                onActionButtonClicked?.invoke()
            }
            is AuthState.Loading -> {
                // Loading shows the overlay and the action-button spinner but leaves the social
                // buttons unchanged.
                setLoadingState(true)
                binding?.actionButton?.isLoading = true
            }
            is AuthState.WaitingAuth -> {
                // The provider picks which button spins; setAuthType also turns loading on because
                // the type is non-null.
                setAuthType(authState.getAuthType())
            }
            is AuthState.SocialAccountNotRegistered -> {
                // Only a GoogleFiltered provider yields a script: filterByAuthorizedAccounts true
                // picks the LoginTracking call, and false makes the if give null so the elvis
                // picks the SignUpTracking call. Any other provider gives null and nothing is
                // tracked.
                with(authState) {
                    (getAuthType() as? SocialProvider.GoogleProvider.GoogleFiltered)?.run {
                        (if (filterByAuthorizedAccounts) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                        } else null)
                            ?: "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
                    }
                }?.also {
                    analyticsUtils.trackInWebView(it)
                }
                // Shows the social avatar and label, prefills the email and clears the password;
                // setAuthType(null) afterwards drops the loading state.
                binding?.let {
                    bindSocialUser(it, authState.getUserInfo(), authState.getAuthType())
                    fillUserInfo(it, authState.getUserInfo())
                }
                setAuthType(null)
            }
            is AuthState.Failed ->{
                setLoadingState(true)
                binding?.actionButton?.isLoading = true
            }
            is AuthState.SessionState -> {
                // Cookies are stored before the destination activity starts, and the host activity
                // is finished so it leaves the back stack.
                authViewModel.resetForm()
                homeModel.setCookie(authState.cookies)
                startActivity(Intent(context, onboardingDestination))
                activity?.finish()
            }
            else -> {}
        }
    }

    /**
     * A visible but unchecked legal box stops the submit with a dialog; accepting only ticks the
     * box, so the user must tap again. Otherwise the fields are validated locally and, if they
     * pass, the lowercased email goes to the view model; a failure is tracked with the provider
     * name.
     */
    private fun onSubmitClicked(binding: SignupBinding, button: GPButton, view: View) {
        if (binding.legalConditions.isVisible && !binding.legalConditions.checked) {
            button.context?.run {
                hideKeyboard(binding.root)
                buildAlertDialog(
                    message = R.string.signup_accept_legal_conditions,
                    positiveButton = AlertDialogButton(R.string.signup_accept) { dialog, _ ->
                        binding.legalConditions.checked = true
                        dialog.dismiss()
                    },
                    negativeButton = AlertDialogButton(R.string.dialog_cancel) { dialog, _ ->
                        dialog.dismiss()
                    }
                ).show()
            }
        } else {
            if (validateForm(binding)) {
                // Null text becomes an empty string, so the view model always gets a non-null
                // email.
                authViewModel.validateEmail(binding.emailInput.text?.lowercase().orEmpty())
            } else {
                analyticsUtils.trackInWebView(
                    TrackingEvents.SignupFormError.build(authViewModel.presenter.providerName)
                )
            }
        }
    }

    /**
     * Email text is stored in the form's phoneNumber, password text in notes and the newsletter
     * flag in isSubmitEnabled. updateSubmitButton and observeViewModel read these same fields, and
     * postValue delivers the values on the main thread later.
     */
    private fun onEmailChanged(value: String) {
        signupForm?.phoneNumber?.postValue(value)
    }

    private fun onPasswordChanged(value: String) {
        signupForm?.notes?.postValue(value)
    }

    private fun onNewsletterChanged(value: Boolean) {
        signupForm?.isSubmitEnabled?.postValue(value)
    }

    /**
     * Formats the legal string with the action button's text and parses it with Jsoup to find
     * anchors. It then renders the HTML to plain text and turns each anchor's text into a
     * clickable, underlined span.
     */
    private fun setLegalText(view: TextView) {
        val string = view.context
            .getString(R.string.signup_legal_conditions, binding?.actionButton?.text)
        val document = Jsoup.parse(string)
        val nodes = document.select("a[href]")
        val spannableString =
            string.toHtml().toString().let { SpannableStringBuilder(it) }
        // Each link's text is made clickable; "terms:" and "privacy:" hrefs open the matching screen
        nodes.forEach { node ->
            val url = node.attributes().get("href")
            // The anchor's first child node is its visible text; its first occurrence in the
            // rendered text marks the span. Example: "Accept <a href='terms:'>Terms</a>" renders
            // as "Accept Terms", giving start 7 and span 7..12.
            val value = node.childNode(0).toString()
            val start = spannableString.toString().indexOf(value)
            spannableString.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // Only the exact hrefs "terms:" and "privacy:" react, and only when not
                    // loading; other links are underlined but do nothing.
                    if (url == "terms:") {
                        if (!isLoading) {
                            startActivity(legalTermsIntent)
                        }
                    } else if (url == "privacy:") {
                        if (!isLoading) {
                            startActivity(privacyPolicyIntent)
                        }
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            }, start, start + value.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

        }
        // The colour span covers the whole text and is added after the clickable spans.
        val color = view.context.color(R.color.legal_conditions_text)
        spannableString.setSpan(
            ForegroundColorSpan(color),
            0, spannableString.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        view.text = spannableString
        // LinkMovementMethod is needed for ClickableSpan to receive taps; the transparent
        // highlight hides the tap flash.
        view.highlightColor = Color.TRANSPARENT
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Bound to the Google button in bindViews; blocked by isLoading, it tracks the click and then
     * calls goToHome.
     */
    private fun onEmailSignUpClicked(view: View) {
        activity?.takeIf { !isLoading }?.let {
            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-google+native', 0, 1);"
                .let {
                    analyticsUtils.trackInWebView(it)
                }

            authViewModel.goToHome()
        }
    }

    /**
     * Guarded by the button's own spinner rather than by isLoading, then tracks the click and
     * calls loadCountries.
     */
    private fun onFacebookSignUpClicked(button: GPButton, view: View) {
        activity?.takeIf { !button.isLoading }?.let {
            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+dt-facebook+native', 0, 1);"
                .let {
                    analyticsUtils.trackInWebView(it)
                }
            authViewModel.loadCountries()
        }
    }

    /**
     * Updates the overlay and keyboard only while a view exists, but always updates the view model
     * and the isLoading flag.
     */
    private fun setLoadingState(value: Boolean) {
        binding?.let {
            it.loadingView.visibleOrGone(value)
            if (value) {
                context?.hideKeyboard(it.root)
            }
        }
        authViewModel.setLoading(value)
        isLoading = value
    }

    /**
     * Null clears all three spinners and the loading state. Example: EmailProvider turns loading
     * on and spins only the action button.
     */
    fun setAuthType(type: SocialProvider?) {
        setLoadingState(type != null)
        binding?.let {
            it.facebookButton.isLoading = type == SocialProvider.FacebookProvider
            it.googleButton.isLoading = type is SocialProvider.GoogleProvider
            it.actionButton.isLoading = type == SocialProvider.EmailProvider
        }
    }

    /**
     * Only the first error from validatePassword is shown; an empty result means the form is
     * valid.
     */
    fun validateForm(binding: SignupBinding): Boolean {
        val error = authViewModel.validatePassword(
            binding.emailInput.text?.lowercase().orEmpty(),
            binding.passwordInput.text.orEmpty()
        ).firstOrNull()

        if (error != null) {
            showError(error)
            return false
        }
        return true
    }

    /**
     * The button is enabled only when both the phoneNumber and notes values are non-empty, which
     * track the email and password fields; it returns early if the form or the view is missing.
     */
    fun updateSubmitButton() {
        val form = signupForm ?: return
        val button = binding?.actionButton ?: return
        button.componentEnabled = form.phoneNumber.value.isNullOrEmpty().not() && form.notes.value.isNullOrEmpty().not()
    }

    /**
     * All observers use viewLifecycleOwner, so they stop when the view is destroyed and are added
     * again on the next onViewCreated.
     */
    private fun observeViewModel() {
        signupForm?.let { form ->
            listOf(
                form.phoneNumber,
                form.notes
            ).forEach { liveData ->
                liveData.observe(viewLifecycleOwner) {
                    updateSubmitButton()
                }
            }
            form.isSubmitEnabled.observe(viewLifecycleOwner) { value ->
                binding?.newsletterCheckBox?.checked = value
            }
        }
        // Content whose value is not an AuthState is ignored; any other ViewState clears both
        // loading and the spinners.
        authViewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error -> state.error?.let(::showError)
                is ViewState.MultipleErrors ->
                    state.errors.firstOrNull()?.run(::showError)
                is ViewState.Content<*> ->
                    (state.value as? AuthState)?.run(::handleState)
                else -> {
                    setLoadingState(false)
                    setAuthType(null)
                }
            }
        }
    }

    fun fillUserInfo(binding: SignupBinding, userInfo: UserInfo) {
        // Only the email is taken from the social account; the password field is cleared.
        binding.emailInput.text = userInfo.email
        binding.passwordInput.text = ""
    }

    fun bindSocialUser(
        binding: SignupBinding,
        userInfo: UserInfo,
        authType: SocialProvider
    ) {
        binding.socialSigninAvatar.loadUrl(userInfo.avatar)
        // Facebook and Google get their own label; any other provider sets the label text to null
        // before the social container replaces the regular one.
        binding.socialSigninLabel.setText(
            when (authType) {
                SocialProvider.FacebookProvider -> getString(R.string.signup_with_facebook)
                is SocialProvider.GoogleProvider -> getString(R.string.signup_with_google)
                else -> null
            }
        )
        binding.socialSigninContainer.visible()
        binding.nonSocialSigninContainer.gone()
    }

    fun bindEmailField(binding: SignupBinding) = with(binding) {
        emailInput.onTextChanged = ::onEmailChanged
    }

    fun bindPasswordField(binding: SignupBinding) = with(binding) {
        passwordInput.onTextChanged = ::onPasswordChanged
    }

    fun bindNewsletter(binding: SignupBinding) = with(binding) {
        // The newsletter row is hidden, but its checkbox still feeds the form and mirrors
        // isSubmitEnabled.
        newsLetterContainer.visibleOrGone(false)
        newsletterCheckBox.onChecked = ::onNewsletterChanged
    }

    fun bindActionButton(binding: SignupBinding) = with(binding) {
        // The text comes from newInstance; the click passes this same binding and button to
        // onSubmitClicked.
        actionButton.text = actionButtonText
        actionButton.setSafeOnClickListener { view ->
            onSubmitClicked(binding, actionButton, view)
        }
        // Sets the initial enabled state before any input has been observed.
        updateSubmitButton()
    }

    fun bindLegalConditions(binding: SignupBinding) = with(binding) {
        // The legal checkbox is hidden and pre-checked, so the dialog branch in onSubmitClicked
        // does not fire, while the label and its links stay shown.
        legalConditions.visibleOrGone(false)
        legalConditions.checked = true
        setLegalText(legalConditionsLabel)
    }

    fun bindViews(binding: SignupBinding) = with(binding) {
        // The Facebook button's visibility follows the isCheckoutEnabled flag.
        facebookButton.visibleOrGone(flagSystemManager.isCheckoutEnabled)
        facebookButton.setSafeOnClickListener { view ->
            onFacebookSignUpClicked(facebookButton, view)
        }
        googleButton.setSafeOnClickListener(::onEmailSignUpClicked)
        bindEmailField(binding)
        bindPasswordField(binding)
        bindActionButton(binding)
        // Must run after bindActionButton because setLegalText inserts actionButton's text, which
        // is set there.
        bindLegalConditions(binding)
        bindNewsletter(binding)
        root.context.hideKeyboardWhenTapOutside(root)
    }

    companion object {
        /**
         * The only place that sets the form, the button text and the two callbacks; they are plain
         * fields, not arguments in a Bundle.
         */
        fun newInstance(
            actionButtonText: String,
            signupForm: HomeViewModel,
            onActionButtonClicked: (() -> Unit)?,
            showLogin: (() -> Unit)?,
        ): SignupFragment2 {
            return SignupFragment2().apply {
                this.actionButtonText = actionButtonText
                this.signupForm = signupForm
                this.onActionButtonClicked = onActionButtonClicked
                this.showLogin = showLogin
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding is kept for use by bindViews and the handlers until onDestroyView clears it.
        return SignupBinding.inflate(inflater, container, false).also {
            binding = it
        }.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Views are bound before observers are added, so the first observed values find the
        // binding and the action button already set up.
        binding?.let(::bindViews)
        observeViewModel()
    }
}
