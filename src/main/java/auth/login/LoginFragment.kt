/*
 * Shows a login screen that offers email and password, Google and Facebook sign-in, and links to
 * password reset and registration, while the login work itself is left to an injected view model.
 * Callers build it through Builder.create, so the tracking section, custom dimensions and register
 * callback are set before it is attached. Once the view exists, bindViews wires the clicks and
 * observeViewState sends each ViewState to handleViewState. That handler shows field errors or
 * dialogs, switches button spinners, or finishes the host activity with session cookies. A shared
 * loading flag, set through setAuthLoading, blocks most click handlers while a login is pending.
 */
package auth.login

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment

import auth.AuthType

import com.google.android.material.button.MaterialButton
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.extensions.applyEdgeToEdgeInsets
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.styleWithAction
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.design_system.views.gpbutton.GPButton
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import app.domain.DomainConfig

import contract.LoginContract

import app.ui.binding.ScrollFormBinding

import app.loginstate.LoginError
import app.loginstate.LoginOutcome

import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.multi.auth.activities.resetpassword.contract.ResetPasswordContract

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.qualifier

import res.Strings

import tracking.TrackingUrls

import app.login.LoginActions
import app.login.LoginViewModelImpl

@Suppress("TooManyFunctions", "LongParameterList")
internal class LoginFragment : Fragment(), LoginContract {

    /**
     * Set in onCreateView and null before it and after onDestroyView, so every use goes through a
     * safe call.
     */
    private var binding: ScrollFormBinding? = null
    /**
     * Passed to the login and social tracking calls to tag which section opened the login.
     */
    private var trackingSection: String? = null
    /**
     * Sent along with the page-view tracking and used as the input when launching password reset.
     */
    private var customDimensions: Map<String, String>? = null
    /**
     * Opens registration; it may receive social user info and the auth type that failed to find an
     * account.
     */
    private var goToRegister: ((UserInfo?, AuthType?) -> Unit)? = null

    /**
     * Backing value for isLoading; it is true whenever setAuthLoading got a non-null type.
     */
    private var loading: Boolean = false

    private val config by inject<DomainConfig>()

    private val analyticsUtils by inject<AnalyticsUtils>()

    /**
     * Koin evaluates this parameter lambda on first access, and requireActivity() makes that
     * access valid only while the fragment is attached.
     */
    private val facebookManager by inject<FacebookManager>(parameters = { facebookManagerScope() })

    private val googleManager by inject<GoogleManager>(parameters = { googleManagerScope() })

    /**
     * The view model is built with both social managers, so its first access also resolves them
     * and has the same attachment requirement.
     */
    val viewModel: LoginActions by viewModel<LoginViewModelImpl>(
        parameters = { socialManagersScope() }
    )

    /**
     * Registered as a property initializer, so registration happens during construction, as the
     * activity-result API requires. A returned string is written into the email field.
     */
    private val resetPasswordLauncher: ActivityResultLauncher<Map<String, String>?> =
        registerForActivityResult(ResetPasswordContract()) { fillEmail(it) }

    /**
     * Koin boolean that decides whether the Facebook button is shown or removed from layout.
     */
    val facebookLoginEnabled by inject<Boolean>(qualifier("isFacebookLoginEnabled"))

    /**
     * Assigns the three fields directly on the new instance; create is the only place in this code
     * where they are set.
     */
    companion object Builder {

        fun create(
            trackingSection: String?,
            customDimensions: Map<String, String>?,
            goToRegister: ((UserInfo?, AuthType?) -> Unit)?
        ) = LoginFragment().apply {
            this.trackingSection = trackingSection
            this.customDimensions = customDimensions
            this.goToRegister = goToRegister
        }
    }

    private fun onResetPasswordClicked(view: View) {
        // While a login is pending, the reset screen is not opened.
        resetPasswordLauncher.takeIf { !isLoading }?.launch(customDimensions)
    }

    private fun onEmailLoginClicked(binding: ScrollFormBinding, view: View) {
        viewModel.takeIf { !isLoading }?.loginWithEmail(
            email = binding.nameField.text?.lowercase() ?: "",
            password = binding.secondField.text ?: "",
            trackingSection = trackingSection
        )
    }

    /**
     * Going through performClick reuses the submit button's listener, so the keyboard action obeys
     * the same loading guard.
     */
    private fun triggerSubmitClick(binding: ScrollFormBinding) {
        val button = binding.tertiaryButton
        button.performClick()
    }

    /**
     * Tracking fires before the guard, so ignored taps are still recorded. This guard checks only
     * the Facebook button's own spinner.
     */
    private fun onFacebookLoginClicked(button: GPButton, view: View) {
        analyticsUtils.trackInWebView(TrackingUrls.facebookLogin(trackingSection))
        activity
            ?.takeIf { !button.isLoading }
            ?.let { viewModel.loginWithFacebook(it) }
    }

    private fun observeViewState() {
        viewModel.viewState.observe(viewLifecycleOwner) { viewState -> handleViewState(viewState) }
    }

    /**
     * MultipleErrors skips null entries and shows the rest one after another. Content whose value
     * is not a LoginOutcome is ignored. Any other state clears all spinners and the loading flag.
     */
    private fun handleViewState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Error -> showError(viewState.error)
            is ViewState.MultipleErrors -> viewState.errors.forEach { error ->
                error?.let { showError(it) }
            }
            is ViewState.Content<*> -> (viewState.value as? LoginOutcome)?.let { finishWithResult(it) }
            else -> setAuthLoading(null)
        }
    }

    /**
     * Builds the page-view event from the configured web base URL plus the login path and passes
     * its JavaScript to the web-view tracker.
     */
    private fun trackLoginPageView() {
        analyticsUtils.trackInWebView(
            NativeDataTracking(
                "Log in",
                config.webBaseUrl + "/users-login.php",
                "/users-login.php",
                "/mobile_app/users-login.php",
                customDimensions,
                TrackingUrls.dimensions()
            ).javascript
        )
    }

    private fun facebookManagerScope() = parametersOf(requireActivity())

    private fun googleManagerScope() = parametersOf(requireActivity())

    /**
     * Gives the view model the same manager instances the fragment resolved.
     */
    private fun socialManagersScope() = parametersOf(facebookManager, googleManager)

    private fun fillEmail(email: String?) {
        binding?.nameField?.text = email
    }

    private fun onSignUpClicked() {
        analyticsUtils.trackInWebView(
            "ga_trackEventAll('SignUpTracking', 'a-step1', 'd-mobile_app+s-layer+native', 0, 1);"
        )
        // Tracking runs even while loading, but registration opens with no user info and the EMAIL
        // type only when idle.
        goToRegister?.takeIf { !isLoading }?.invoke(null, AuthType.EMAIL)
    }

    private fun onGoogleLoginClicked(view: View) {
        analyticsUtils.trackInWebView(TrackingUrls.googleLogin(trackingSection))
        activity
            ?.takeIf { !isLoading }
            ?.let { viewModel.loginWithGoogle(it) }
    }

    fun setLoading(value: Boolean) {
        loading = value
    }

    /**
     * Example: GOOGLE sets loading to true and shows a spinner only on secondaryButton, while null
     * clears all three buttons and the flag.
     */
    fun setAuthLoading(authType: AuthType?) {
        setLoading(authType != null)
        binding?.also {
            it.primaryButton.isLoading = authType == AuthType.FACEBOOK
            it.secondaryButton.isLoading = authType == AuthType.GOOGLE
            it.tertiaryButton.isLoading = (authType == AuthType.EMAIL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on each view creation, so coming back from the back stack records another page
        // view.
        trackLoginPageView()
        return ScrollFormBinding.inflate(inflater, container, false).also { binding = it }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { bindViews(it) }
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed,
        // matching the moment binding becomes null.
        observeViewState()
        applyEdgeToEdgeInsets()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Spinners are reset first. AuthRequiredOutcome then marks loading again for its auth type.
     * SessionOutcome packs the session fields into Cookies under "resultAuthCookies", returns
     * RESULT_OK and finishes the host activity.
     */
    fun finishWithResult(outcome: LoginOutcome) {
        setAuthLoading(null)
        when (outcome) {
            is LoginOutcome.AuthRequiredOutcome -> setAuthLoading(outcome.authType)
            is LoginOutcome.SessionOutcome -> activity?.apply {
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(
                            "resultAuthCookies",
                            Cookies(
                                outcome.session.phpSessionId,
                                outcome.session.uc,
                                outcome.session.tkwwAccessToken,
                                outcome.session.tkwwRefreshToken,
                                outcome.session.userId,
                                outcome.session.userType
                            )
                        )
                    }
                )
                finish()
            }
        }
    }

    @Suppress("EXPERIMENTAL_API_USAGE_ERROR")
    fun setupSubtitleLink(subtitle: TextView) {
        // The link text is formatted into the subtitle, and that same substring is underlined and
        // made to call onSignUpClicked.
        val linkPrefix = subtitle.context.getString(Strings.signUpLink)
        subtitle.styleWithAction(
            fullText = subtitle.context.getString(Strings.loginSubtitle, linkPrefix),
            actionText = linkPrefix,
            underLineAction = true,
        ) { onSignUpClicked() }
    }

    fun bindViews(binding: ScrollFormBinding) {
        setupSubtitleLink(binding.messageText)
        val facebookButton: GPButton = binding.primaryButton
        facebookButton.visibleOrGone(facebookLoginEnabled)
        facebookButton.setSafeOnClickListener { onFacebookLoginClicked(facebookButton, it) }
        binding.secondaryButton.setSafeOnClickListener { onGoogleLoginClicked(it) }
        val passwordButton: MaterialButton = binding.materialButton
        passwordButton.setSafeOnClickListener { onResetPasswordClicked(it) }
        binding.tertiaryButton.setSafeOnClickListener { onEmailLoginClicked(binding, it) }
        context?.hideKeyboardWhenTapOutside(binding.root)
        // The keyboard done action on the password field submits the email login.
        binding.secondField.onDoneActionClick = { triggerSubmitClick(binding) }
    }

    /**
     * Meets LoginContract by exposing the flag that setLoading writes.
     */
    override val isLoading: Boolean
        get() = loading

    /**
     * Loading is cleared before any branch runs, so the buttons work again after an error. Field
     * errors mark the email or password input, and alert errors show a one-button dialog. An error
     * type not listed here, or null, gets only that reset.
     */
    private fun showError(error: Throwable?) {
        setAuthLoading(null)
        when (error) {
            is LoginError.InvalidEmailError -> {
                binding?.nameField?.error = getString(Strings.invalidEmail)
            }
            is LoginError.InvalidPasswordError -> {
                binding?.secondField?.error = getString(Strings.invalidPassword)
            }
            is LoginError.GenericAlertError -> {
                context?.buildAlertDialog(
                    message = Strings.genericError,
                    positiveButton = AlertDialogButton(Strings.accept)
                )?.show()
            }
            is LoginError.NetworkError -> {
                context?.buildAlertDialog(
                    message = Strings.networkError,
                    positiveButton = AlertDialogButton(Strings.accept)
                )?.show()
            }
            is LoginError.SocialAuthError -> {
                // Forwards the social user info and auth type to registration, without the loading
                // guard used by the sign-up link.
                goToRegister?.invoke(error.userInfo, error.authType)
            }
            is ErrorResponse.Unexpected -> {
                context?.buildAlertDialog(
                    message = Strings.unexpectedError,
                    positiveButton = AlertDialogButton(Strings.accept)
                )?.show()
            }
        }
    }
}
