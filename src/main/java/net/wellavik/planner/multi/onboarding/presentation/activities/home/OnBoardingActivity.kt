/*
 * Drives the onboarding flow: a home screen, login, two-step email registration, password reset
 * and a signup-steps dialog, all held as views in one layout that slide in and out. User actions
 * go through performAfterGateway into the injected view model. Its viewState LiveData is observed
 * in observeViewState and passed to handleAuthError or handleAuthState, which update the views and
 * send analytics. When a session completes, they store cookies and open the destination activity.
 * A Stack of OnboardingScreen values records which overlay is showing: pushView adds to it,
 * handleBackPress pops it to choose the reverse animation, and onResume hands it to restoreViews.
 * initializeScreen must run once after the binding is inflated, either directly from onCreate or
 * from the fallback of deferred deep-link handling.
 */
package net.wellavik.planner.multi.onboarding.presentation.activities.home

import adapters.OnboardingPagerAdapter
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.autofill.AutofillManager
import android.webkit.WebSettings
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import animations.OnboardingAnimations
import banner.BannerManager
import citysearch.CitySearchDialogFragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.customerUserId
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.getScreenHeight
import com.bravatec.android.lib.android.extensions.getScreenWidth
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.invisible
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.oauth.managers.callback.CallbackManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import databinding.OnboardingBinding
import app.deeplink.DeepLinkHandler
import app.domain.DomainConfig
import app.auth3.AuthError
import app.auth3.OnboardingScreen
import app.auth3.SocialProvider
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.onboarding.viewmodel.RegistrationView
import flags.FeatureFlags
import java.io.File
import java.util.Stack
import keyboard.KeyboardDetector
import kotlin.math.abs
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country
import net.wellavik.planner.multi.onboarding.presentation.views.HomeView
import net.wellavik.planner.multi.onboarding.presentation.views.LoginView
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep1View
import net.wellavik.planner.multi.onboarding.presentation.views.RegisterStep2View
import net.wellavik.planner.multi.onboarding.presentation.views.ResetPasswordView
import net.wellavik.planner.multi.onboarding.presentation.views.signupsteps.SignupStepsHomeView
import onboarding.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import session.SessionTracker
import signupsteps.SignupStepsDialog
import tracking.AnalyticsDefaults
import transitions.SlideDirection
import transitions.hideAnimated
import transitions.showAnimated

/**
 * Hosts every onboarding view in a single OnboardingBinding. It implements OnboardingAnimations
 * and DeepLinkHandler, which supply the animateTo*, restoreViews, pauseAnimations,
 * handleDeferredDeepLink and startDeepLinkActivity calls used below; viewBinding and
 * preferencesProvider are overridden properties those interfaces declare.
 */
class OnBoardingActivity :
    AppCompatActivity(),
    OnboardingAnimations,
    DeepLinkHandler {

    // *********** Attributes *************** //

    var deferredLinkHandled: Boolean = false

    // *********** Views *************** //

    override lateinit var viewBinding: OnboardingBinding

    // *********** Injection *************** //

    private val callbackManager: CallbackManager by inject()

    /**
     * The activity is passed as a Koin parameter, so this manager is created for this activity
     * instance; the same instance is later handed to the view model.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(this) }

    private val googleManager: GoogleManager by inject { parametersOf(this) }

    /**
     * The parameter block reads facebookManager and googleManager, so the first access to
     * viewModel also resolves both managers with this activity.
     */
    val viewModel: RegistrationView by viewModel<OnBoardingViewModelImpl> { parametersOf(facebookManager, googleManager) }

    /**
     * Activity class opened after a finished login or registration and after skipping; it is
     * looked up by qualifier name, so a missing binding fails on first access.
     */
    private val destinationActivity: Class<out Activity> by inject(named("onboardingDestinationActivity"))
    val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    private val analyticsUtils: AnalyticsUtils by inject()
    private val bannerManager: BannerManager by inject()
    private val featureFlags: FeatureFlags by inject()
    /**
     * Receives the session cookies in the SessionState branch of handleAuthState before the
     * destination activity starts.
     */
    val authSuccessHandler: CookieStore by inject()
    private val keyboardDetector: KeyboardDetector by inject()
    /**
     * Started in onResume and stopped in onPause, so it only runs while the activity is in the
     * foreground.
     */
    private val sessionTracker: SessionTracker by inject { parametersOf(this) }
    private val domainConfig: DomainConfig by inject()
    val deepLinkActivity: Class<out Activity> by inject(named("deepLinkActivity"))

    // *********** Back Pressed *************** //

    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            // Every system back press is routed into the stack-driven handler;
            // onBackPressedUnhandled disables this callback for one dispatch to let the default
            // behaviour run.
            override fun handleOnBackPressed() {
                handleBackPress()
            }
        }

    // *********** Views Stack *************** //

    private val viewStack: Stack<OnboardingScreen> = Stack()

    /**
     * Overrides a property declared by one of the implemented interfaces, so they can read
     * preferences through this injected instance.
     */
    override val preferencesProvider: PreferencesProvider by inject()

    /**
     * Applies the locale named by the locale_language and locale_country string resources to the
     * base context before calling super, so resources resolved by this activity use that locale.
     * Both strings are read from the incoming context, before the new locale is applied.
     */
    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)

        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    /**
     * The binding must be inflated before initializeScreen, and before restoreViews in onResume,
     * touch viewBinding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = OnboardingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        // Registered with this activity as lifecycle owner, so the callback is removed
        // automatically when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this, onBackPressedCallback)

        // With the flag on, initialization is handed to deferred deep-link handling. A found link
        // is tracked and opens deepLinkActivity; otherwise the second lambda runs
        // initializeScreen. The early return stops initializeScreen from running twice, and on the
        // deep-link path it does not run from here at all.
        if (featureFlags.isDeferredDeepLinkEnabled) {
            handleDeferredDeepLink(
                { url, data ->
                    analyticsUtils.track("onboarding_valid_ddl", mapOf("url" to url))
                    startDeepLinkActivity(deepLinkActivity, data, true)
                },
                { initializeScreen() }
            )
            return
        }
        initializeScreen()
    }

    /**
     * Forwards activity results to the shared callbackManager, so social sign-in results that come
     * back through onActivityResult reach it.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the overlays for the screens still on viewStack, for example when returning
        // to the activity with the login view open.
        restoreViews(viewBinding, viewStack)
        sessionTracker.start()
    }

    override fun onPause() {
        // Animations are paused before super.onPause, so nothing keeps animating while the
        // activity leaves the foreground.
        pauseAnimations()
        sessionTracker.stop()
        super.onPause()
    }

    // *********** ViewModel Observables *************** //

    /** Runs the action only while no other action holds the loading lock. */
    fun performAfterGateway(shouldStartLoading: Boolean = true, function: () -> Unit) {
        // The action runs only while viewModel.hasSavedCredentials() is false; otherwise it is
        // dropped silently, and that includes back presses routed through handleBackPress. When
        // shouldStartLoading is true, the loading flag is set before the action runs. The action,
        // or an animation callback it starts, then clears it with setLoading(false), as many
        // callers below do in onAnimationFinished.
        if (!viewModel.hasSavedCredentials()) {
            if (shouldStartLoading) {
                viewModel.setLoading(true)
            }
            function.invoke()
        }
    }

    private fun observeViewState() {
        // The single observer for all view-model output; with this activity as owner, LiveData
        // delivers only while the activity is at least started.
        viewModel.viewState.observe(this) { state ->
            val content = state as? ViewState.Content<*>
            // The full-screen loading overlay shows for ViewState.Loading and for Content holding
            // WaitingAuth, Loading or Failed; every other state hides it.
            val isLoading =
                state is ViewState.Loading ||
                    content?.value is AuthState.WaitingAuth ||
                    content?.value is AuthState.Loading ||
                    content?.value is AuthState.Failed

            viewBinding.loading.visibleOrGone(isLoading)

            // Error and MultipleErrors go through handleAuthError, and Content goes to
            // handleAuthState when it holds an AuthState. Any other ViewState clears both the
            // view-model loading flag and the per-provider loading state.
            when (state) {
                is ViewState.Error -> state.error?.handleAuthError()
                is ViewState.MultipleErrors -> {
                    state.errors.forEach { error -> error?.handleAuthError() }
                    // Once every error in the batch has been applied, the login view shows its
                    // field errors in one pass.
                    viewBinding.login.showFieldErrors()
                }
                is ViewState.Content<*> -> (state.value as? AuthState)?.handleAuthState()
                else -> {
                    viewModel.setLoading(false)
                    setLoading(null)
                }
            }
        }
    }

    private fun Throwable.handleAuthError() {
        // Loading is cleared on every error first, including the provider spinners and both
        // registration steps, so no view stays in loading whichever error arrived.
        viewModel.setLoading(false)
        setLoading(null)
        with(viewBinding) {
            registerStep1.stopLoading()
            registerStep2.stopLoading()
        }
        // Field-level errors are written into the matching input, and the others show a one-button
        // alert. Throwables not listed here only get the loading reset above.
        when (this) {
            is AuthError.InvalidMail -> {
                viewBinding.login.emailError = getString(R.string.error_invalid_email)
            }
            is AuthError.InvalidPassword -> {
                viewBinding.login.passwordError = getString(R.string.error_invalid_password)
            }
            is AuthError.EmailInvalid -> {
                viewBinding.resetPassword.viewBinding.resetEmail.error = getString(R.string.error_invalid_email)
            }
            is AuthError.NotAuthenticated -> {
                buildAlertDialog(
                    message = R.string.error_login_failed,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is AuthError.TooManyLoginAttempts -> {
                buildAlertDialog(
                    message = R.string.error_account_unavailable,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is AuthError.CountriesNotFound -> {
                buildAlertDialog(
                    message = R.string.error_generic,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is AuthError.EmailNotValidated -> {
                viewBinding.registerStep1.emailError = getString(R.string.error_register_email)
            }
            is AuthError.EmailAlreadyInUse -> {
                // Offers two choices: accept just closes the dialog, while login calls goToLogin,
                // which pops the current screen and then opens the login view.
                val goToLoginButton =
                    AlertDialogButton(R.string.action_login) { _, _ ->
                        goToLogin()
                    }
                val acceptButton = AlertDialogButton(R.string.action_accept)

                buildAlertDialog(
                    message = R.string.error_already_registered,
                    negativeButton = acceptButton,
                    positiveButton = goToLoginButton,
                ).show()
            }
            is AuthError.UserNotRegistered -> {
                buildAlertDialog(
                    message = R.string.error_generic,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is AuthError.CauseError -> {
                (this as? AuthError.CauseError.FilteredCause)?.let { oneTap ->
                    analyticsUtils.trackInWebView(
                        if (oneTap.filterByAuthorizedAccounts) {
                            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        } else {
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+i-close-onetap+native', 0, 1);"
                        }
                    )
                }
            }
            is AuthError.RegistrationNotValidated -> {
                buildAlertDialog(
                    message = R.string.error_generic,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is ErrorResponse.NoInternet -> {
                buildAlertDialog(
                    message = R.string.error_no_internet,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
            is ErrorResponse.Unexpected -> {
                buildAlertDialog(
                    message = R.string.error_generic,
                    positiveButton = AlertDialogButton(R.string.action_accept),
                ).show()
            }
        }
    }

    fun AuthState.handleAuthState() {
        // Clears the provider spinners for every state; WaitingAuth then turns on the one for its
        // own provider.
        setLoading(null)
        val signupOneTapEvent =
            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
        val loginOneTapEvent =
            "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google-onetap+native', 0, 1);"
        when (this) {
            is AuthState.WaitingAuth -> {
                setLoading(getAuthType())
            }

            is AuthState.SocialAccountNotRegistered -> {
                (getAuthType() as? SocialProvider.GoogleProvider.GoogleFiltered)?.let { oneTap ->
                    analyticsUtils.trackInWebView(
                        if (oneTap.filterByAuthorizedAccounts) loginOneTapEvent else signupOneTapEvent
                    )
                }
                // Prefills registration step 1 with the name and email from the social account;
                // null values become empty strings.
                val registerStep1 = viewBinding.registerStep1
                registerStep1.name = getUserInfo().name.orEmpty()
                registerStep1.email = getUserInfo().email.orEmpty()

                // If login is on top it is popped first, so the stack becomes
                // [REGISTER_VIEW_STEP_1] rather than [LOGIN_VIEW, REGISTER_VIEW_STEP_1] and back
                // returns to home. The empty check is needed because Stack.peek throws on an empty
                // stack.
                if (viewStack.takeIf { !it.empty() }?.peek() == OnboardingScreen.LOGIN_VIEW) {
                    handleBackPress()
                }
                viewBinding.skip.invisible()
                registerStep1.setupRegisterStepOne(onAnimationFinished = { viewModel.setLoading(false) })
            }

            is AuthState.PasswordRecovered -> {
                // Copies the recovery email back into the login form, so it is already filled in
                // when the user returns to login.
                viewBinding.login.email = getEmail()
                viewBinding.resetPassword.startTransition {
                    animateToResetPasswordSuccess(viewBinding)
                    // replaceLast swaps RESET_PASSWORD_VIEW_STEP_1 for STEP_2, so [LOGIN_VIEW,
                    // RESET_PASSWORD_VIEW_STEP_1] becomes [LOGIN_VIEW,
                    // RESET_PASSWORD_VIEW_STEP_2]. One back press then leaves the success screen
                    // straight for login.
                    pushView(OnboardingScreen.RESET_PASSWORD_VIEW_STEP_2, true)
                    viewModel.setLoading(false)
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);"
                )
            }

            is AuthState.Idle -> {
                // Commits the pending autofill session so the system can offer to save the
                // credentials typed in step 1, then passes the same email and password to the view
                // model.
                getSystemService(AutofillManager::class.java).commit()
                val binding = viewBinding
                viewModel.savePassword(binding.registerStep1.email, binding.registerStep1.password)
                binding.registerStep1.stopLoading()
                // Step 2 is pushed and shown; loading is cleared and the step-2 transition runs
                // only after its slide-in finishes.
                binding.registerStep2.setupStepTwo(
                    onAnimationFinished = {
                        viewModel.setLoading(false)
                        animateToRegisterStep2(binding)
                    }
                )
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-next+native', 0, 1);"
                )
                analyticsUtils.trackInWebView(
                    if (featureFlags.isSignupV1) {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-v1+i-next+native', 0, 1);"
                    } else {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1-cv+i-next+native', 0, 1);"
                    }
                )
            }

            is AuthState.CountriesReceived -> {
                val countries = getCountries()
                // The default country is applied only while none is selected, so a country the
                // user already chose survives a later countries update.
                if (viewBinding.registerStep2.selectedCountryId == null) {
                    initializeCountryList(countries)
                }

                // When not called at start, the countries are shown in a picker preselected from
                // viewModel.getRoleId(), where -1 means no item is checked. The bounds check
                // ignores positions outside the received list; for example, a list of 3 accepts
                // only 0 to 2.
                if (!getCalledAtStart()) {
                    val countryNames = countries.map { country -> country.desc }.toTypedArray()
                    val positionSelected = viewModel.getRoleId() ?: -1

                    showCountryPicker(countryNames, positionSelected) { position ->
                        if (position >= 0 && position < countries.size) {
                            selectCountry(position)
                        }
                    }
                }
            }

            is AuthState.Logout -> {
                // Logout here triggers completeRegistration, which sends the full registration
                // request built from the form.
                completeRegistration()
            }

            is AuthState.SessionState -> {
                // Clears every loading indicator and the form before tracking and leaving the
                // activity.
                viewModel.setLoading(false)
                setLoading(null)
                viewBinding.registerStep2.stopLoading()
                viewModel.resetForm()

                analyticsUtils.trackInWebView(
                    when (this) {
                        is AuthState.SessionState.LoggedIn ->
                            "ga_trackEventAll('LoginTracking', 'a-submit', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
                        is AuthState.SessionState.Registered ->
                            "ga_trackEventAll('SignUpTracking', 'a-submit', 'd-mobile_app+s-onboarding+o-step2+i-signup+native', 0, 1);"
                    }
                )

                // Run events are tracked only for Registered. For LoggedIn the safe cast yields
                // null, the when falls to else, and nothing is sent.
                val trackRunEvent =
                    when ((this as? AuthState.SessionState.Registered)?.getAuthType()) {
                        is SocialProvider.FacebookProvider ->
                            "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_fb', 0, 1);"
                        is SocialProvider.GoogleProvider ->
                            "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding_google', 0, 1);"
                        is SocialProvider.EmailProvider ->
                            "ga_trackEventAll('SignUpTracking', 'a-run', 'd-mobile_app_native+s-onboarding', 0, 1);"
                        else -> null
                    }

                trackRunEvent?.let { analyticsUtils.trackInWebView(it) }

                ((this as? AuthState.SessionState.LoggedIn)?.getAuthType() as? SocialProvider.GoogleProvider.GoogleFiltered)?.let { oneTap ->
                    analyticsUtils.trackInWebView(
                        if (oneTap.filterByAuthorizedAccounts) loginOneTapEvent else signupOneTapEvent
                    )
                }

                // Both when blocks are expressions whose result is assigned, so they must be
                // exhaustive. A new SessionState or SocialProvider subtype therefore needs a
                // branch here before this compiles.
                val trackerEvent =
                    when (this) {
                        is AuthState.SessionState.LoggedIn -> {
                            when (getAuthType()) {
                                is SocialProvider.FacebookProvider -> "login facebook"
                                is SocialProvider.GoogleProvider -> "login google"
                                is SocialProvider.EmailProvider -> "login form"
                            }
                        }
                        is AuthState.SessionState.Registered -> {
                            analyticsUtils.track("registro")
                            analyticsUtils.track("onboarding_register_success")
                            when (getAuthType()) {
                                is SocialProvider.FacebookProvider -> "registro facebook"
                                is SocialProvider.GoogleProvider -> "registro google"
                                is SocialProvider.EmailProvider -> "registro form"
                            }
                        }
                    }

                analyticsUtils.track(trackerEvent)

                // Cookies are stored before the destination activity is started.
                authSuccessHandler.setCookie(cookies)

                val intent = Intent(this@OnBoardingActivity, destinationActivity)

                // A registration passes two extras to the next screen: a success marker and the
                // name typed in step 1, read now because finish follows.
                if (this is AuthState.SessionState.Registered) {
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_SUCCESS", true)
                    intent.putExtra("ONBOARDING_EVENT_REGISTER_USER_NAME", viewBinding.registerStep1.name)
                }

                // finish removes onboarding from the back stack, so pressing back in the
                // destination does not return here.
                startActivity(intent)
                finish()
            }

            is AuthState.Loading -> {
                viewBinding.registerStep1.startLoading()
            }

            is AuthState.Failed -> {
                viewBinding.registerStep2.startLoading()
            }
        }
    }

    // *********** Country list functions *************** //

    fun initializeCountryList(listCountry: List<Country>) {
        // Looks up the default country by the id in the default_country_id string. For example,
        // with ids [a, b, c] and default b, the index is 1 and country 1 is selected; when no id
        // matches, indexOfFirst returns -1 and nothing is selected.
        val defaultCountryId = getString(R.string.default_country_id)
        val defaultCountryIndex =
            listCountry.indexOfFirst { country ->
                country.id == defaultCountryId
            }

        if (defaultCountryIndex != -1) {
            selectCountry(defaultCountryIndex)
        }
    }

    fun selectCountry(position: Int) {
        // When getCountryAt returns null for the position, the form is left unchanged.
        viewModel.getCountryAt(position)?.let { country ->
            with(viewBinding.registerStep2) {
                this.country = country.desc
                selectedCountryId = country.id
                // Town and city are cleared because a city picked earlier belongs to the previous
                // country.
                town = ""
                selectedCity = null
            }
            // Stores the chosen position so getRoleId can later preselect it in the picker and
            // resolve the country id for the city search.
            viewModel.setRoleId(position)
        }
    }

    fun showCountryPicker(
        items: Array<String>,
        selectedItem: Int,
        onItemSelected: ((Int) -> Unit)?
    ) {
        // Builds a single-choice dialog with no title. The callback gets the tapped index and the
        // dialog closes after any tap; a selectedItem of -1 leaves no item checked.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(null)
        builder.setSingleChoiceItems(items, selectedItem) { dialog, which ->
            onItemSelected?.invoke(which)
            dialog.dismiss()
        }
        builder.create().show()
    }

    fun showCitySearch(countryId: String) {
        // Opens the city search for the given country. The chosen city fills the town text with
        // its desc and is stored for the registration request.
        CitySearchDialogFragment
            .newInstance(countryId, { city ->
                viewBinding.registerStep2.town = city.desc
                viewBinding.registerStep2.selectedCity = city
            })
            .show(supportFragmentManager, "javaClass")
    }

    // *********** Send User Registration *************** //

    fun sendValidateUserRegistration() {
        // Gathers step 1 and step 2 fields into a validation request. Missing optional values
        // become empty strings rather than null, and the date is formatted as day/month/year with
        // two-digit day and month, or sent empty when no date is picked.
        with(viewBinding) {
            val name = registerStep1.name
            val email = registerStep1.email

            val password = registerStep1.password

            val date = registerStep2.dateSelected?.time?.toString("dd/MM/yyyy") ?: ""

            val countryId = registerStep2.selectedCountryId.orEmpty()
            val cityId = registerStep2.selectedCity?.id.orEmpty()
            val cityDesc = registerStep2.selectedCity?.region.orEmpty()

            val registerRoleId = registerStep1.selectedRoleId.orEmpty()

            val userRoleId = viewModel.getEmail()

            val userAgent = WebSettings.getDefaultUserAgent(this@OnBoardingActivity).orEmpty()

            val newsLetter = registerStep2.newsLetterChecked

            val userInputData =
                ValidateUserRegistrationInput(
                    name = name,
                    email = email,
                    password = password,
                    date = date,
                    countryId = countryId,
                    townId = cityId,
                    regionId = cityDesc,
                    role = registerRoleId,
                    facebookId = userRoleId,
                    bulletin = newsLetter,
                    userAgent = userAgent
                )
            // Only the request is sent here; the outcome arrives through viewState and is handled
            // in handleAuthState or handleAuthError.
            viewModel.validateRegistration(userInputData)
        }
    }

    /**
     * Builds the full registration request from the same form fields as
     * sendValidateUserRegistration, plus the customer user id, the provider name and an optional
     * avatar, which is null when called from completeRegistration. Keep the field mapping shared
     * by both methods in step when changing either one.
     */
    fun sendUserRegister(avatar: File? = null) {
        with(viewBinding) {
            val name = registerStep1.name
            val email = registerStep1.email

            val password = registerStep1.password

            val date = registerStep2.dateSelected?.time?.toString("dd/MM/yyyy") ?: ""

            val countryId = registerStep2.selectedCountryId.orEmpty()
            val cityId = registerStep2.selectedCity?.id.orEmpty()
            val cityDesc = registerStep2.selectedCity?.region.orEmpty()

            val registerRoleId = registerStep1.selectedRoleId.orEmpty()

            val userRoleId = viewModel.getEmail()

            val userAgent = WebSettings.getDefaultUserAgent(this@OnBoardingActivity).orEmpty()

            val newsLetter = registerStep2.newsLetterChecked

            // A missing customer user id is sent as an empty string.
            val customerUserId = this@OnBoardingActivity.customerUserId().orEmpty()
            val personalTaxCode = viewModel.getSavedEmail()
            val socialNetworks = viewModel.getPassword()
            // The provider name of the current presenter is sent as the registration type.
            val authType = viewModel.presenter.providerName

            val userInputData =
                RegisterUserInput(
                    name = name,
                    email = email,
                    password = password,
                    date = date,
                    countryId = countryId,
                    townId = cityId,
                    regionId = cityDesc,
                    role = registerRoleId,
                    facebookId = userRoleId,
                    userAgent = userAgent,
                    bulletin = newsLetter,
                    customerId = customerUserId,
                    facebookToken = personalTaxCode,
                    googleToken = socialNetworks,
                    type = authType,
                    avatar = avatar,
                )

            viewModel.registerUser(userInputData)
        }
    }

    fun completeRegistration() {
        sendUserRegister()
    }

    // *********** Views & Validations *************** //

    fun setLoading(authType: SocialProvider?) {
        // Passes the provider to both the home and login views; null clears their per-provider
        // loading state.
        with(viewBinding) {
            home.setLoading(authType)
            login.setLoading(authType)
        }
    }

    fun pushView(
        currentView: OnboardingScreen,
        replaceLast: Boolean = false
    ) {
        // With replaceLast the current top is popped first, so the depth stays the same; for
        // example, [A, B] pushing C with replaceLast gives [A, C]. After a push the stack is never
        // empty, so the back button is shown here every time.
        if (replaceLast && viewStack.isNotEmpty()) {
            viewStack.pop()
        }
        viewStack.push(currentView)

        viewBinding.ghostBack.visibleOrGone(viewStack.isNotEmpty())
    }

    fun OnboardingBinding.hideKeyboardIfNeeded() {
        val root = root
        // Hides the soft keyboard only when the detector reports it open on the root view.
        if (keyboardDetector.isKeyboardOpen(root)) {
            root.context?.hideKeyboard(root)
        }
    }

    fun goToLogin() {
        // Pops the current screen first, for example register step 1 back to home, then opens
        // login, so LOGIN_VIEW ends on top. Both steps pass through the performAfterGateway check.
        handleBackPress()
        performAfterGateway {
            with(viewBinding) {
                skip.invisible()
                login.setupLogin(
                    onAnimationFinished = {
                        viewModel.setLoading(false)
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);"
                        )
                    }
                )
            }
        }
    }

    fun skipLogin() {
        // Leaves onboarding without signing in: it tracks the skip, clears the form, opens the
        // destination activity and finishes this one.
        performAfterGateway {
            analyticsUtils.track("onboarding register later")
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-hide', 'd-mobile_app+s-onboarding+i-hide+native', 0, 1);"
            )
            viewModel.resetForm()
            startActivity(Intent(this, destinationActivity))
            finish()
        }
    }

    fun hideRegisterStep2() {
        with(viewBinding) {
            // Resets step 2 before it slides out; loading clears when the slide finishes.
            registerStep2.resetForm()
            registerStep2.hideView(onAnimationFinished = { viewModel.setLoading(false) })
        }
    }

    fun hideResetPassword() {
        with(viewBinding) {
            // Clears the email before the view slides out; setupResetPassword fills it again from
            // the login form on the next open.
            resetPassword.clearEmail()
            resetPassword.hideView(SlideDirection.BOTTOM, onAnimationFinished = { viewModel.setLoading(false) })
        }
    }

    fun SignupStepsDialog.Companion.showSignupSteps(initialScreen: SignupStepsDialog.InitialScreen) {
        // This is an extension on the dialog companion, so callers write
        // SignupStepsDialog.showSignupSteps. The first callback hides the keyboard and the second
        // opens the login view; the companion's simple class name is used as the fragment tag.
        newInstance(
            initialScreen,
            { viewBinding.hideKeyboardIfNeeded() },
            {
                with(viewBinding) {
                    skip.invisible()
                    login.setupLogin(
                        onAnimationFinished = {
                            viewModel.setLoading(false)
                            analyticsUtils.trackInWebView(
                                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-login+native', 0, 1);"
                            )
                        }
                    )
                }
            }
        ).show(supportFragmentManager, SignupStepsDialog.Companion::class.java.simpleName)
    }

    // *************************** //
    // Animations
    // *************************** //

    fun View.hideView(
        direction: SlideDirection = SlideDirection.BOTTOM,
        animated: Boolean = true,
        onAnimationFinished: (() -> Unit)? = null
    ) {
        // Defaults slide the view out to the bottom with animation; callers pass animated = false
        // to hide overlays instantly during setup.
        animateHide(direction, animated, onAnimationFinished)
    }

    fun View.animateHide(
        direction: SlideDirection,
        animated: Boolean,
        onAnimationFinished: (() -> Unit)?
    ) {
        // Passes the current screen width and height of the activity to hideAnimated along with
        // the direction and callback.
        hideAnimated(
            this@OnBoardingActivity.getScreenWidth(),
            this@OnBoardingActivity.getScreenHeight(),
            direction,
            animated,
            onAnimationFinished
        )
    }

    fun LoginView.setupLogin(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        // Order matters: the screen is recorded, the view made visible and accounts reloaded
        // before the slide-in, so the stack already names LOGIN_VIEW while it animates.
        pushView(OnboardingScreen.LOGIN_VIEW)
        visible()
        viewModel.loadAccounts(false)
        // This animates the binding's login view rather than the receiver; every call in this
        // class invokes setupLogin on viewBinding.login, so the two are the same view.
        this@OnBoardingActivity.viewBinding.login.showAnimated(
            this@OnBoardingActivity.getScreenWidth(),
            this@OnBoardingActivity.getScreenHeight(),
            onAnimationStarted,
            onAnimationFinished,
            delay
        )
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSimpleLogin.php', '', '/mobile_app/groups/user_access');"
        )
    }

    fun RegisterStep1View.setupRegisterStepOne(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        pushView(OnboardingScreen.REGISTER_VIEW_STEP_1)
        visible()
        // Initializes the view model for registration, then reads the roles offered in the role
        // drop-down.
        viewModel.initialize(true)
        val roles = viewModel.getUserRoles()

        // With role selection enabled, the role whose id equals UserRoleType.BRIDE.value is
        // preselected and its index goes to setCountryId; if no role matches, null is passed.
        if (featureFlags.isRoleSelectionEnabled) {
            viewModel.setCountryId(
                roles
                    .indexOfFirst { role -> role.id == UserRoleType.BRIDE.value }
                    .takeIf { it != -1 }
                    ?.also { index ->
                        selectedRoleId = roles[index].id
                        viewModel.setCountryId(index)
                    }
            )
        }

        // Accounts are reloaded only when the current presenter is the email provider.
        if (viewModel.presenter is SocialProvider.EmailProvider) {
            viewModel.loadAccounts(false)
        }

        showAnimated(
            this@OnBoardingActivity.getScreenWidth(),
            this@OnBoardingActivity.getScreenHeight(),
            onAnimationStarted,
            onAnimationFinished,
            delay
        )
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingSignupFull.php', '', '/mobile_app/groups/user_singup');"
        )
    }

    fun RegisterStep2View.setupStepTwo(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        // Pushes step 2 and slides it in; callers clear loading in onAnimationFinished.
        pushView(OnboardingScreen.REGISTER_VIEW_STEP_2)
        visible()
        showAnimated(
            this@OnBoardingActivity.getScreenWidth(),
            this@OnBoardingActivity.getScreenHeight(),
            onAnimationStarted,
            onAnimationFinished,
            delay
        )
    }

    fun ResetPasswordView.setupResetPassword(
        onAnimationStarted: (() -> Unit)? = null,
        onAnimationFinished: (() -> Unit)? = null,
        delay: Long? = null
    ) {
        // Each opening resets the view to its first step and prefills the email from the login
        // form.
        animateToResetPassword(this@OnBoardingActivity.viewBinding)
        pushView(OnboardingScreen.RESET_PASSWORD_VIEW_STEP_1)
        visible()
        val binding = this@OnBoardingActivity.viewBinding
        val resetPasswordView = binding.resetPassword
        resetPasswordView.resetToStep1State()
        resetPasswordView.email = binding.login.email
        resetPasswordView.showAnimated(
            this@OnBoardingActivity.getScreenWidth(),
            this@OnBoardingActivity.getScreenHeight(),
            onAnimationStarted,
            onAnimationFinished,
            delay
        )
        analyticsUtils.trackInWebView(
            "ga_trackPageviewAll('app-onboardingRecuperaPassword.php', '', '/mobile_app/groups/user_remember');"
        )
    }

    // *************************** //
    // Back Press
    // *************************** //

    private fun handleBackPress() {
        // Runs without starting loading and, like every gated action, does nothing while saved
        // credentials exist. It pops the top screen and plays the matching reverse transition:
        // login and step 1 return to home, step 2 returns to step 1, and both reset-password steps
        // return to login. An empty stack falls through to onBackPressedUnhandled.
        performAfterGateway(false) {
            with(viewBinding) {
                when (viewStack.takeIf { !it.empty() }?.pop()) {
                    OnboardingScreen.LOGIN_VIEW -> {
                        skip.visible()
                        login.resetFields()
                        login.hideView()
                        animateToHome(this)
                    }
                    OnboardingScreen.REGISTER_VIEW_STEP_1 -> {
                        analyticsUtils.trackInWebView(
                            "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step1+i-close+native', 0, 1);"
                        )
                        // Leaving step 1 also tells the view model to navigate back and clears the
                        // value set through setCountryId.
                        viewModel.navigateBack()
                        viewModel.setCountryId(null)
                        skip.visible()
                        registerStep1.resetFields()
                        registerStep1.hideView()
                        animateToHome(this)
                    }
                    OnboardingScreen.REGISTER_VIEW_STEP_2 -> {
                        hideRegisterStep2()
                        animateToRegisterStep1(this)
                    }
                    OnboardingScreen.RESET_PASSWORD_VIEW_STEP_1 -> {
                        hideResetPassword()
                        animateToLogin(this)
                    }
                    OnboardingScreen.RESET_PASSWORD_VIEW_STEP_2 -> {
                        // The success step is hidden directly; unlike step 1, the email is not
                        // cleared, and setupResetPassword overwrites it on the next open.
                        resetPassword.hideView()
                        animateToLogin(this)
                    }
                    else -> onBackPressedUnhandled()
                }
                // Back-button visibility follows the stack after the pop, so the button disappears
                // once home is reached.
                ghostBack.visibleOrGone(viewStack.isNotEmpty())
            }
        }
    }

    fun onBackPressedUnhandled() {
        // Disables this callback for one dispatch so the dispatcher falls through to other
        // callbacks or the default back behaviour, then re-enables it for later presses. Without
        // the disable, the call would re-enter handleOnBackPressed.
        onBackPressedCallback.isEnabled = false
        onBackPressedDispatcher.onBackPressed()
        onBackPressedCallback.isEnabled = true
    }

    // ******************************* //
    // Initialization of Views
    // ******************************* //

    /**
     * Initializes and configures all UI views and layouts for the onboarding screen.
     */
    private fun initializeScreen() {
        // The observer is registered before loadAccounts(true) below, so the state that call
        // produces is handled.
        observeViewState()
        viewBinding.setupViews()
        trackNativeData()
        if (featureFlags.isBannerEnabled) {
            setupBannerListener()
        }
        viewModel.loadAccounts(true)

        // Any DialogFragment already in the fragment manager here, such as one restored with the
        // activity, is dismissed so onboarding starts without leftover dialogs.
        val dialogFragments =
            supportFragmentManager.fragments
                .filterIsInstance<DialogFragment>()

        // Dismiss all dialogs
        for (dialogFragment in dialogFragments) {
            dialogFragment.dismiss()
        }
    }

    private fun trackNativeData() {
        // Builds the tutorial page-view script against the web base URL and sends it through the
        // web-view tracker.
        val trackingUrl = domainConfig.webBaseUrl + "/app-tracking.php"
        val customDimensions = AnalyticsDefaults.defaultDimensions()
        val customVariables = AnalyticsDefaults.defaultDimensions()

        val tutorialScript =
            NativeDataTracking(
                "Onboarding",
                trackingUrl,
                "app-onboarding.php",
                "/mobile_app/tutorial",
                customVariables,
                customDimensions
            ).javascript

        analyticsUtils.trackInWebView(tutorialScript)
    }

    /**
     * Waits in lifecycleScope until isReady emits true, then shows the banner if shouldShow allows
     * it; the returned Job is cancelled with the activity's lifecycle.
     */
    fun setupBannerListener(): Job =
        lifecycleScope.launch {
            bannerManager.isReady().first { it }
            if (bannerManager.shouldShow()) {
                bannerManager.show(this@OnBoardingActivity)
            }
        }

    fun OnboardingBinding.setupViews() {
        viewPager.adapter = OnboardingPagerAdapter()
        // The page's own slide is cancelled by translating it by -width*position, while its
        // content moves by +width*position. At position 0.5 the page shifts -w/2 and its content
        // +w/2, both at alpha 0.5. Pages left of centre keep page alpha 1 because takeIf fails
        // when position <= 0, but their content still fades, for example to 0.7 at -0.3.
        viewPager.setPageTransformer(false) { page, position ->
            page.translationX = -page.width * position
            val pageAlpha =
                if (position <= -1f || position >= 1f) {
                    0f
                } else if (position == 0f) {
                    1f
                } else {
                    1f - abs(position)
                }
            page.alpha = pageAlpha.takeIf { position > 0f } ?: 1f
            // Every pager page must contain a view with id page_content; otherwise findViewById
            // returns null and the next line throws.
            val content = page.findViewById<View>(R.id.page_content)
            content.translationX = page.width * position
            content.alpha =
                if (position <= -1f || position >= 1f) {
                    0f
                } else if (position == 0f) {
                    1f
                } else {
                    1f - abs(position)
                }
        }

        // The on-screen back arrow uses the same stack handling as the system back button and also
        // hides the keyboard.
        ghostBack.setSafeOnClickListener {
            handleBackPress()
            hideKeyboard(root)
        }

        // The logo and skip button get onboarding_top_margin plus the status-bar inset, so 16 px
        // plus 24 px gives 40 px. Step 2 always gets the bare inset, while login, reset password
        // and step 1 get it only while the logo is GONE. The insets are consumed so they stop here
        // instead of reaching child views.
        root.setOnApplyWindowInsetsListener { _, insets ->
            val topMargin =
                resources.getDimensionPixelOffset(R.dimen.onboarding_top_margin) + insets.systemWindowInsetTop

            (logo.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
            (skip.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin

            // Form views get the status bar inset; the rest only while the logo is gone
            val stepViews = mutableListOf<View>(registerStep2)
            if (viewBinding.logo.visibility == View.GONE) {
                stepViews.addAll(listOf(login, resetPassword, registerStep1))
            }

            for (child in stepViews) {
                (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = insets.systemWindowInsetTop
            }
            insets.consumeSystemWindowInsets()
        }
        skip.setSafeOnClickListener { skipLogin() }

        // The native-login flag chooses between the classic home and the signup-steps home, and
        // only one of them is visible.
        val signupStepsEnabled = featureFlags.isNativeLoginActive
        home.visibleOrGone(!signupStepsEnabled)
        // Each view's setup is queued with post so it runs later on the UI thread, after
        // onCreate's current pass; the overlay setups hide their views without animation and wire
        // their click handlers.
        home.post { home.setupFormView() }
        signupStepsHome.visibleOrGone(signupStepsEnabled)
        signupStepsHome.post { signupStepsHome.setSignUpStepsHomeView() }
        login.post { login.setupRegisterLogin() }
        resetPassword.post { resetPassword.setupResetPasswordView() }
        registerStep1.post { registerStep1.onRegisterB() }
        registerStep2.post { registerStep2.setupRegisterStepTwoView() }

        // A tap outside the inputs anywhere in the root closes the keyboard.
        hideKeyboardWhenTapOutside(viewBinding.root)
    }

    fun HomeView.setupFormView() {
        // Plays the home animation and wires the home buttons; each handler is gated by
        // performAfterGateway, which turns loading on before the action.
        animateToHome(viewBinding)
        onFacebookClick = {
            performAfterGateway {
                viewModel.loadCountries()
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);"
                )
            }
        }
        onGoogleClick = {
            performAfterGateway {
                viewModel.goToHome()
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);"
                )
            }
        }
        // Email signup hides skip, moves the layout to step 1 and pushes it; loading clears when
        // the slide-in finishes.
        onEmailClick = {
            performAfterGateway {
                with(viewBinding) {
                    skip.invisible()
                    animateToRegisterStep1(this)
                    registerStep1.setupRegisterStepOne(onAnimationFinished = { viewModel.setLoading(false) })
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);"
                )
                analyticsUtils.trackInWebView(
                    if (featureFlags.isSignupV1) {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-v1+native', 0, 1);"
                    } else {
                        "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup-cv+native', 0, 1);"
                    }
                )
            }
        }
        onLoginClick = {
            performAfterGateway {
                with(viewBinding) {
                    skip.invisible()
                    animateToLogin(this)
                    login.setupLogin(onAnimationFinished = { viewModel.setLoading(false) })
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
                )
            }
        }
        // Passes the Facebook login flag to the home view.
        facebookLoginEnabled = featureFlags.isFacebookLoginEnabled
    }

    fun LoginView.setupRegisterLogin() {
        // The login view starts hidden without animation and is shown later by setupLogin.
        hideView(animated = false)
        onFacebookClick = {
            performAfterGateway {
                viewModel.loadCountries()
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-fb+native', 0, 1);"
                )
            }
        }
        onGoogleClick = {
            performAfterGateway {
                viewModel.goToHome()
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-google+native', 0, 1);"
                )
            }
        }
        // Email and password are read from the view at click time, not when the handler is set.
        onSubmitClick = {
            performAfterGateway { viewModel.loginWithCredentials(email, password) }
        }
        onResetPasswordClick = {
            performAfterGateway {
                this@OnBoardingActivity.viewBinding.resetPassword.setupResetPassword(onAnimationFinished = { viewModel.setLoading(false) })
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-forgotpass+native', 0, 1);"
                )
            }
        }
        // Back is handled first so the login view is popped. Then, depending on the native-login
        // flag, either the signup-steps dialog opens at the role selector or step 1 slides in. For
        // the dialog, loading is cleared right away because it has no slide-in callback.
        onRegisterClick = {
            handleBackPress()
            performAfterGateway {
                if (featureFlags.isNativeLoginActive) {
                    SignupStepsDialog.showSignupSteps(SignupStepsDialog.InitialScreen.ROLE_SELECTOR)
                    viewModel.setLoading(false)
                } else {
                    with(this@OnBoardingActivity.viewBinding) {
                        skip.invisible()
                        animateToRegisterStep1(this)
                        registerStep1.setupRegisterStepOne(onAnimationFinished = { viewModel.setLoading(false) })
                    }
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-signup+native', 0, 1);"
                )
            }
        }
        // Cancel pops the login view through the same stack handling as back.
        onCancelClick = { handleBackPress() }
        facebookLoginEnabled = featureFlags.isFacebookLoginEnabled
    }

    fun SignupStepsHomeView.setSignUpStepsHomeView() {
        // Both audience buttons open the signup-steps dialog at their own initial screen and clear
        // loading immediately; the login button slides in the login view.
        onGettingMarriedClicked = {
            performAfterGateway {
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_couple+native', 0, 1);"
                )
                SignupStepsDialog.showSignupSteps(SignupStepsDialog.InitialScreen.GETTING_MARRIED)
                viewModel.setLoading(false)
            }
        }
        onImGuestClicked = {
            performAfterGateway {
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile-app+s-form+o-main+i-next_guest+native', 0, 1);"
                )
                SignupStepsDialog.showSignupSteps(SignupStepsDialog.InitialScreen.GUEST)
                viewModel.setLoading(false)
            }
        }
        onLoginClicked = {
            performAfterGateway {
                with(viewBinding) {
                    skip.invisible()
                    animateToLogin(this)
                    login.setupLogin(onAnimationFinished = { viewModel.setLoading(false) })
                }
                analyticsUtils.trackInWebView(
                    "ga_trackEventAll('LoginTracking', 'a-click', 'd-mobile_app+s-onboarding+dt-login+native', 0, 1);"
                )
            }
        }
    }

    fun ResetPasswordView.setupResetPasswordView() {
        // Reset password starts hidden without animation; submit sends the typed email, and cancel
        // and back both pop the stack.
        hideView(SlideDirection.BOTTOM, false)
        onResetPasswordClicked = { email ->
            performAfterGateway { viewModel.sendPasswordReset(email) }
        }
        onCancelClicked = { handleBackPress() }
        onBackClicked = { handleBackPress() }
    }

    // ******************************* //
    // User data validation
    // ******************************* //

    fun RegisterStep1View.onRegisterB() {
        // Step 1 starts hidden. Its hint and label use the role strings when role selection is
        // enabled; otherwise both use role_hint_default.
        hideView(animated = false)
        val roleHint =
            getString(R.string.role_hint.takeIf { featureFlags.isRoleSelectionEnabled } ?: R.string.role_hint_default)
        val roleLabel =
            getString(R.string.role_label.takeIf { featureFlags.isRoleSelectionEnabled } ?: R.string.role_hint_default)
        this.roleHint = roleHint to roleLabel

        // The BRIDE role is preselected only when role selection is enabled and such a role
        // exists; otherwise defaultRole is null.
        val defaultRole =
            viewModel
                .getUserRoles()
                .takeIf {
                    featureFlags.isRoleSelectionEnabled
                }?.find { it.id == UserRoleType.BRIDE.value }
                ?.id

        val mappedRoles = viewModel.getUserRoles().map { role -> DropDownItem(role.id, role.description) }
        // Stores the picked role id and passes that role's index in getUserRoles to setCountryId;
        // an id not in the list passes -1.
        val onRoleSelected = { role: DropDownItem ->
            selectedRoleId = role.id
            val roleIndex =
                viewModel
                    .getUserRoles()
                    .indexOfFirst { selectedRole -> selectedRole.id == role.id }

            viewModel.setCountryId(roleIndex)
        }
        roleDropDown = GPDropDownMode.Dialog(defaultRole, mappedRoles, onRoleSelected)
        // Next validates only the email through the view model; the move to step 2 depends on the
        // resulting state.
        onNextClicked = {
            performAfterGateway { viewModel.validateEmail(email) }
        }
        onCancelClicked = { handleBackPress() }
        // Opens login by popping step 1 and showing the login view, then runs the login layout
        // transition.
        onLoginClicked = {
            goToLogin()
            animateToLogin(this@OnBoardingActivity.viewBinding)
        }
    }

    fun RegisterStep2View.setupRegisterStepTwoView() {
        // Step 2 starts hidden. Its location hint and label follow the location flag, the date
        // field's optional state follows its own flag, and the legal check and newsletter option
        // are hidden.
        hideView(animated = false)
        val locationHint =
            getString(R.string.location_hint.takeIf { featureFlags.isLocationHintEnabled } ?: R.string.location_hint_default)
        val locationLabel =
            getString(R.string.location_label.takeIf { featureFlags.isLocationHintEnabled } ?: R.string.location_hint_default)
        this.locationHint = locationHint to locationLabel
        dateOptional = featureFlags.isOptionalDateOnboardingActive
        checkLegalVisible = false
        newsLetterVisible = false
        // Legal and privacy links open the injected intents directly, without the gateway check or
        // loading.
        onLegalTermsClicked = {
            startActivity(legalTermsIntent)
            analyticsUtils.trackInWebView(
                "ga_trackPageviewAll('app-onboardingCondiciones.php', '', '/mobile_app/common/legal');"
            )
        }
        onPrivacyPolicyClicked = {
            startActivity(privacyPolicyIntent)
            analyticsUtils.trackInWebView(
                "ga_trackPageviewAll('app-onboardingPolitica.php', '', '/mobile_app/common/privacy');"
            )
        }
        // Country tap calls viewModel.initialize(false) and clears loading immediately; no dialog
        // is opened here directly.
        onCountryClicked = {
            performAfterGateway {
                viewModel.initialize(false)
                viewModel.setLoading(false)
            }
        }
        // Town search needs a selected country: the stored position resolves to a country id, and
        // with no position or no matching country nothing opens. Loading is cleared in every case.
        onTownClicked = {
            performAfterGateway {
                viewModel.getRoleId()?.let { position ->
                    viewModel.getCountryAt(position)?.id?.let { countryId ->
                        showCitySearch(countryId)
                    }
                }
                viewModel.setLoading(false)
            }
        }
        // Register sends the validation request built from both steps, gated like the other
        // actions.
        onRegisterClicked = {
            performAfterGateway { sendValidateUserRegistration() }
        }
        // Back from step 2 pops it and returns to step 1 before the click is tracked.
        onBackClicked = {
            handleBackPress()
            analyticsUtils.trackInWebView(
                "ga_trackEventAll('SignUpTracking', 'a-click', 'd-mobile_app+s-onboarding+o-step2+i-goback+native', 0, 1);"
            )
        }
    }
}
