/*
 * Runs the sign-up screen, for both plain email registration and registration after a Facebook or
 * Google login. Button taps and field pickers write the form into the view binding and into
 * signupViewModel's fields (country, city, birthday, userRole, session). The two view models
 * report back through viewState observers. Content states go to handleAuthResult or
 * handleSignupState, and errors go to showError, which marks the matching field and then calls
 * submitSignup with the message. On success the hosting activity receives the session cookies
 * through setResult and is finished. isLoading, set only by setLoading, makes the click handlers
 * ignore taps while a request is running.
 */
package app.auth.register

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.classes.AlertDialogButton
import com.bravatec.android.lib.android.classes.customerUserId
import com.bravatec.android.lib.android.extensions.buildAlertDialog
import com.bravatec.android.lib.android.extensions.color
import com.bravatec.android.lib.android.extensions.getSerializableCompat
import com.bravatec.android.lib.android.extensions.gone
import com.bravatec.android.lib.android.extensions.hideKeyboard
import com.bravatec.android.lib.android.extensions.hideKeyboardWhenTapOutside
import com.bravatec.android.lib.android.extensions.loadUrl
import com.bravatec.android.lib.android.extensions.styleWithAction
import com.bravatec.android.lib.android.extensions.toHtml
import com.bravatec.android.lib.android.extensions.visible
import com.bravatec.android.lib.android.extensions.visibleOrGone
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.toString
import com.bravatec.android.lib.design_system.views.gpdropdown.GPDropDownMode
import com.bravatec.android.lib.design_system.views.gpdropdown.model.DropDownItem
import com.bravatec.android.lib.design_system.views.gptoast.GPToast
import com.bravatec.android.lib.design_system.views.gptoast.model.GPToastType
import com.bravatec.android.lib.design_system.views.gptoggle.GPToggleItem
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.ui.binding.RegisterBinding
import flags.FeatureFlags
import app.domain.DomainConfig
import citysearch.CitySearchDialogFragment
import app.login.LoginActions
import app.login.LoginViewModelImpl
import app.registration.RegisterViewModel
import app.registration.RegistrationContract
import app.data.model.AuthState
import app.data.model.RegisterUserData
import app.data.model.RequestFailure
import contract.LoginContract
import app.view.Strings
import app.view.Colors
import tracking.TrackingUrls
import app.loginstate.LoginError
import app.loginstate.LoginOutcome
import auth.AuthType
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_tracking.domain.entities.events.NativeDataTracking
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleType
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.planner.multi.auth.activities.auth.register.model.Country
import org.jsoup.Jsoup
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import java.text.DateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale

/**
 * Apart from binding, isLoading and goToLogin, this class keeps no form state of its own: inputs
 * come from the arguments bundle, and picked values live in signupViewModel.
 */
class RegisterFragment :
    Fragment(),
    LoginContract {

    private val configManager: DomainConfig by inject()
    private val analyticsUtils: AnalyticsUtils by inject()
    private val flagSystemManager: FeatureFlags by inject()
    /**
     * inject is lazy, so requireActivity runs on first access; that access must happen while the
     * fragment is attached, or requireActivity throws.
     */
    private val facebookManager: FacebookManager by inject { parametersOf(requireActivity()) }
    private val googleManager: GoogleManager by inject { parametersOf(requireActivity()) }
    /**
     * Building this view model reads both lazy managers, so its first use also creates them.
     */
    private val socialViewModel: LoginActions by viewModel<LoginViewModelImpl> {
        parametersOf(facebookManager, googleManager)
    }
    /**
     * Each token or id is passed only when the stored auth type matches its provider. For example,
     * GOOGLE gives (GOOGLE, null, null, accessToken) and EMAIL gives (EMAIL, null, null, null).
     * The lambda reads the arguments bundle, so it relies on newInstance having set it.
     */
    val signupViewModel: RegistrationContract by viewModel<RegisterViewModel> {
        parametersOf(
            loggedInAuthType,
            loggedInUserInfo?.accessToken?.takeIf { loggedInAuthType == AuthType.FACEBOOK },
            loggedInUserInfo?.id?.takeIf { loggedInAuthType == AuthType.FACEBOOK },
            loggedInUserInfo?.accessToken?.takeIf { loggedInAuthType == AuthType.GOOGLE }
        )
    }
    private val legalTermsIntent: Intent by inject(named("legalTermsIntent"))
    private val privacyPolicyIntent: Intent by inject(named("privacyPolicyIntent"))
    /**
     * Controls only whether facebookButton is shown; the Google button has no such switch here.
     */
    private val facebookLoginEnabled: Boolean by inject(named("isFacebookLoginEnabled"))
    /**
     * Non-null only between onCreateView and onDestroyView. Code that can run after the view is
     * gone (observers, dialogs, pickers) goes through binding? and does nothing when it is null.
     */
    private var binding: RegisterBinding? = null

    /**
     * True while any button shows a spinner. Each click handler, the login link and the legal
     * links check it so taps are dropped during a request.
     */
    override var isLoading: Boolean = false

    /**
     * newInstance puts these values in the arguments bundle, so a fragment the system recreates
     * reads them back. goToLogin, a callback, stays a plain field: AuthActivity puts a new fragment
     * with its own callback in place of a recreated one.
     */
    private val trackingSection: String? get() = arguments?.getString("trackingSection")
    /**
     * The unchecked cast yields null when the stored value is not a Map.
     */
    @Suppress("DEPRECATION", "UNCHECKED_CAST")
    private val customDimensions: Map<String, String>? get() = arguments?.getSerializable("customDimensions") as? Map<String, String>
    private val referrerUrl: String? get() = arguments?.getString("referrerUrl")
    private val referrerReduced: String? get() = arguments?.getString("referrerReduced")
    private val originZone: Int? get() = getSerializableCompat("originZone")
    private val guid: String? get() = arguments?.getString("guid")
    /**
     * When null, the subtitle link and the log-in button of the account-exists dialog do nothing.
     */
    private var goToLogin: (() -> Unit)? = null
    private val loggedInUserInfo: UserInfo? get() = getSerializableCompat("loggedInUserInfo")
    /**
     * With no stored type, the screen behaves as plain email registration.
     */
    private val loggedInAuthType: AuthType get() = getSerializableCompat("loggedInAuthType") ?: AuthType.EMAIL

    companion object {
        /**
         * bundleOf stores every value except goToLogin. The two serializable values are read back
         * later through getSerializableCompat.
         */
        fun newInstance(
            trackingSection: String?,
            customDimensions: Map<String, String>?,
            referrerUrl: String?,
            referrerReduced: String?,
            originZone: Int?,
            guid: String?,
            goToLogin: (() -> Unit)?,
            loggedInUserInfo: UserInfo?,
            loggedInAuthType: AuthType
        ): RegisterFragment {
            return RegisterFragment().also {
                it.arguments = bundleOf(
                    "trackingSection" to trackingSection,
                    "customDimensions" to customDimensions,
                    "referrerUrl" to referrerUrl,
                    "referrerReduced" to referrerReduced,
                    "originZone" to originZone,
                    "guid" to guid,
                    "loggedInUserInfo" to loggedInUserInfo,
                    "loggedInAuthType" to loggedInAuthType
                )
                it.goToLogin = goToLogin
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Runs on each view creation, so coming back to this fragment from the back stack records
        // another page view. It uses only configManager and arguments, never binding, which is why
        // it can run before inflation.
        trackSignupPageView()
        return RegisterBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views are wired before the observers attach, so an error or loading state delivered
        // right away finds the buttons and fields already set up.
        binding?.let { bindViews(it) }
        observeViewModels()
        // Called after the observers are attached, so any state the view model emits in reply is
        // seen by handleSignupState.
        signupViewModel.setDefaultCountry(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed views; from here on every binding? call becomes a no-op until the
        // view is created again.
        binding = null
    }

    /**
     * Inside binding.run, names such as nameInput and signupButton refer to this binding's views.
     * The setup calls are independent of each other, and the social prefill runs last so it
     * overwrites the defaults they set.
     */
    fun bindViews(binding: RegisterBinding) = binding.run {
        setupSubtitleLink(subtitle)

        facebookButton.apply {
            visibleOrGone(facebookLoginEnabled)
            setSafeOnClickListener {
                // The tap is tracked even when it is then ignored because a request is running or
                // the fragment has no activity.
                analyticsUtils.trackInWebView(TrackingUrls.getTrackingUrlForFacebookRegister(trackingSection))
                activity?.takeIf { !isLoading }?.let {
                    socialViewModel.loginWithFacebook(it)
                }
            }
        }

        googleButton.setSafeOnClickListener {
            analyticsUtils.trackInWebView(TrackingUrls.getTrackingUrlForGoogleRegister(trackingSection))
            activity?.takeIf { !isLoading }?.let {
                socialViewModel.loginWithGoogle(it)
            }
        }

        setupRoles(binding)
        setupDatePicker(binding)
        setupCountryPicker(binding)
        setupRoleDropdown(binding)
        setupMandatoryField(binding)
        setupLegalConditions(binding)
        setupNewsletter(binding)

        signupButton.setSafeOnClickListener {
            // Ignoring taps while loading keeps a second request from starting over the first.
            if (isLoading) return@setSafeOnClickListener

            val firstName = nameInput.text ?: ""
            // Only the copy given to checkData is lowercased; validateEmail below reads the email
            // text again from binding as typed.
            val email = emailInput.text?.lowercase(Locale.ROOT) ?: ""
            val password = passwordInput.text ?: ""

            // Only the first reported problem is shown on each tap. If several fields fail, the
            // user sees them one at a time on later taps.
            val validationError = signupViewModel
                .checkData(name = firstName, email = email, password = password)
                .firstOrNull()

            if (validationError != null) {
                showError(error = validationError)
            } else {
                // When the box is hidden, setupLegalConditions has pre-checked it, and the
                // isVisible test alone skips this dialog.
                if (ivLegalConditions.isVisible && !ivLegalConditions.checked) {
                    context?.buildAlertDialog(
                        message = Strings.legalConditionsRequired,
                        negativeButton = AlertDialogButton(Strings.cancel) { dialog, _ -> dialog.dismiss() },
                        positiveButton = AlertDialogButton(Strings.accept) { dialog, _ ->
                            binding.ivLegalConditions.checked = true
                            dialog.dismiss()
                        }
                    )?.show()
                } else {
                    // Uses the fragment's binding field rather than the captured one, so if the
                    // view is gone an empty string is sent.
                    signupViewModel.validateEmail(this@RegisterFragment.binding?.emailInput?.text ?: "")
                }
            }
        }

        context?.hideKeyboardWhenTapOutside(root)

        // Done on the password field opens the role dropdown only in the app-tracking layout. That
        // is the layout where setupSocialRoles makes roleSelector the only role picker.
        passwordInput.onDoneActionClick = {
            if (flagSystemManager.isAppTrackingEnabled) roleSelector.performClick()
        }

        // A social auth type passed at creation, together with its user info, switches the form to
        // social mode and prefills it. Without user info the form stays as email registration.
        loggedInAuthType.takeIf { it != AuthType.EMAIL }?.let { authType ->
            loggedInUserInfo?.let { userInfo ->
                showSocialSignin(binding, userInfo, authType)
                fillSocialUserInfo(binding, userInfo)
            }
        }
    }

    private fun setupSubtitleLink(textView: TextView) {
        val actionText = textView.context.getString(Strings.loginAction)
        val textToSet = textView.context.getString(Strings.alreadyRegistered, actionText)
        // The login action text is embedded inside the alreadyRegistered sentence, and only that
        // part is underlined and clickable.
        textView.styleWithAction(
            fullText = textToSet,
            actionText = actionText,
            underLineAction = true,
            onActionClicked = {
                goToLogin
                    ?.takeUnless { isLoading }
                    ?.invoke()
            }
        )
    }

    /**
     * Both observers use viewLifecycleOwner, so they stop at onDestroyView and are attached again
     * with the next view. Content of an unexpected type is ignored, and every other state clears
     * the loading spinners.
     */
    private fun observeViewModels() {
        socialViewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error -> {
                    showError(state.error)
                }

                is ViewState.MultipleErrors -> {
                    state.errors.forEach {
                        // Null entries in the error list are skipped; each remaining error runs
                        // showError, so several dialogs or field errors can appear at once.
                        it?.let(::showError)
                    }
                }

                is ViewState.Content<*> -> state.value?.let { value ->
                    (value as? LoginOutcome)?.let { handleAuthResult(it) }
                }

                else -> setLoading(null)
            }
        }
        signupViewModel.viewState.observe(viewLifecycleOwner) { state ->
            when (state) {
                is ViewState.Error -> {
                    showError(state.error)
                }

                is ViewState.MultipleErrors -> {
                    state.errors.forEach {
                        if (it != null) showError(it)
                    }
                }

                is ViewState.Content<*> -> state.value?.let { value ->
                    (value as? AuthState)?.let { handleSignupState(it) }
                }

                else -> setLoading(null)
            }
        }
    }

    /**
     * Clears loading first, then maps the error type to a message and a place to show it. Every
     * branch that produces a message ends by calling submitSignup with that text. For example,
     * ForbiddenFailure sets the invalidEmail text on emailInput and then submits it as the error.
     * SocialAuthError and unmatched types leave the message null, so nothing is submitted.
     */
    private fun showError(error: Throwable?) {
        setLoading(null)

        // Holds the message from whichever branch ran, whatever field it targets; null means the
        // final submitSignup call is skipped.
        var emailError: String?
        when (error) {
            is LoginError.NetworkError -> {
                emailError = getString(Strings.networkError)
                context?.buildAlertDialog(
                    messageString = emailError,
                    positiveButton = AlertDialogButton(Strings.ok)
                )?.show()
            }

            is LoginError.SocialAuthError -> {
                emailError = null

                // Switches the form into social mode with the provider's data and stores that
                // provider's auth type and tokens in signupViewModel.
                binding?.let {
                    showSocialSignin(it, error.userInfo, error.authType)
                    fillSocialUserInfo(it, error.userInfo)
                    setupSocialFields(signupViewModel, error.authType, error.userInfo)
                }
            }

            is RequestFailure.ValidationFailure -> {
                // sessionLimit is used as a format argument of the name message.
                emailError = getString(Strings.nameTooLong, flagSystemManager.sessionLimit)
                binding?.nameInput?.error = emailError
            }

            is RequestFailure.ForbiddenFailure -> {
                emailError = getString(Strings.invalidEmail)
                binding?.emailInput?.error = emailError
            }

            is RequestFailure.ConnectionFailure -> {
                emailError = getString(Strings.accountExists)

                context?.buildAlertDialog(
                    messageString = emailError,
                    negativeButton = AlertDialogButton(Strings.ok),
                    positiveButton = AlertDialogButton(Strings.logIn) { _, _ ->
                        goToLogin?.invoke()
                    }
                )?.show()
            }

            is RequestFailure.RateLimitFailure -> {
                emailError = getString(Strings.invalidPassword)
                binding?.let { binding ->
                    binding.passwordInput.error = emailError
                    // Besides the field error, a toast inside flBottomSnackBar shows the
                    // passwordLength text formatted with 8 and 48.
                    GPToast.show(
                        parent = binding.flBottomSnackBar,
                        type = GPToastType.Error,
                        message = binding.root.context.getString(Strings.passwordLength, 8, 48)
                    )
                }
            }

            is RequestFailure.ClientFailure -> {
                emailError = getString(Strings.roleRequired)
                // showRoleError decides whether the selector or the toggle gets the message.
                binding?.let { showRoleError(it, emailError) }
            }

            is RequestFailure.ServerFailure -> {
                // This branch and the two after it each target a single picker field: birthday,
                // country and city.
                emailError = getString(Strings.birthdayRequired)
                binding?.birthdayDropDown?.error = emailError
            }

            is RequestFailure.ParseFailure -> {
                emailError = getString(Strings.countryRequired)
                binding?.country?.error = emailError
            }

            is RequestFailure.TimeoutFailure -> {
                emailError = getString(Strings.cityRequired)
                binding?.cityDropDown?.error = emailError
            }

            is RequestFailure.ConflictFailure,
            is RequestFailure.AuthFailure,
            is RequestFailure.UnexpectedFailure,
            is ErrorResponse.Unexpected -> {
                // All four types share one generic dialog with a single OK button.
                emailError = getString(Strings.genericError)
                context?.buildAlertDialog(
                    messageString = emailError,
                    positiveButton = AlertDialogButton(Strings.ok)
                )?.show()
            }

            else -> emailError = null
        }

        emailError?.run {
            submitSignup(this)
        }
    }

    /**
     * A null type clears every spinner and isLoading. A non-null type sets isLoading and shows a
     * spinner only on the matching button. For example, setLoading(AuthType.GOOGLE) leaves only
     * googleButton spinning and blocks all taps.
     */
    fun setLoading(authType: AuthType?) {
        isLoading = authType != null
        binding?.let {
            it.facebookButton.isLoading = authType == AuthType.FACEBOOK
            it.googleButton.isLoading = authType == AuthType.GOOGLE
            it.signupButton.isLoading = authType == AuthType.EMAIL
        }
    }

    /**
     * Loading is cleared first; AuthRequiredOutcome then turns it back on for its own auth type.
     * SessionOutcome returns the session cookies under "resultAuthCookies" and finishes at once,
     * without the name or register extras that the signup path adds.
     */
    private fun handleAuthResult(authResult: LoginOutcome) {
        setLoading(null)
        when (authResult) {
            is LoginOutcome.AuthRequiredOutcome -> setLoading(authResult.authType)
            is LoginOutcome.SessionOutcome -> {
                activity?.let {
                    setLoading(null)
                    it.setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "resultAuthCookies",
                                Cookies(
                                    phpSessionId = authResult.session.phpSessionId,
                                    uc = authResult.session.uc,
                                    tkwwAccessToken = authResult.session.tkwwAccessToken,
                                    tkwwRefreshToken = authResult.session.tkwwRefreshToken,
                                    userId = authResult.session.userId,
                                    userType = authResult.session.userType
                                )
                            )
                        }
                    )
                    it.finish()
                }
            }
        }
    }

    /**
     * Idle sends the validation request, Loading records the registration with the current form,
     * and Empty and Failed show the email button spinner. CountriesLoaded applies the country
     * list. Authenticated sets the result and then finishes only through the onFinished callback
     * handed to submitSignup.
     */
    fun handleSignupState(state: AuthState) {
        when (state) {
            is AuthState.Idle -> {
                submitRegistration()
            }
            is AuthState.Loading -> {
                signupViewModel.trackRegistration(
                    formData = buildSignupRequest(),
                    trackingSection = trackingSection
                )
            }

            is AuthState.CountriesLoaded -> {
                // A load for the default country selects it silently; otherwise the user picks
                // one. A fresh load (not from memory) is followed by a signup call with no error.
                if (state.setDefaultCountry) {
                    selectDefaultCountry(state.countries)
                } else {
                    showSingleChoiceDialog(
                        items = state.countries.map(Country::desc).toTypedArray(),
                        selectedItem = state.countries.indexOf(signupViewModel.country),
                        onItemSelected = {
                            val selectedCountry = state.countries.getOrNull(it)
                            setCountry(selectedCountry)
                        }
                    )
                }
                if (!state.fromMemory) submitSignup()
            }

            is AuthState.Empty -> {
                setLoading(AuthType.EMAIL)
            }

            is AuthState.Failed -> {
                setLoading(AuthType.EMAIL)
            }

            is AuthState.Authenticated -> {
                activity?.let {
                    it.setResult(
                        Activity.RESULT_OK,
                        Intent().apply {
                            putExtra(
                                "resultAuthCookies",
                                Cookies(
                                    phpSessionId = state.cookies.phpSessionId,
                                    uc = state.cookies.uc,
                                    tkwwAccessToken = state.cookies.tkwwAccessToken,
                                    tkwwRefreshToken = state.cookies.tkwwRefreshToken,
                                    userId = state.cookies.userId,
                                    userType = state.cookies.userType
                                )
                            )
                            // The name is read from nameInput at this moment; it is empty if the
                            // view is already gone.
                            putExtra("resultUserName", buildSignupRequest().name)
                            putExtra("resultIsRegister", true)
                        }
                    )
                    submitSignup(onFinished = { activity?.finish() })
                }
            }
        }
    }

    // Picks the country whose id matches the locale's default country id
    private fun selectDefaultCountry(countries: List<Country>) {
        // Matches by string id; when nothing matches, setCountry(null) clears both the field and
        // the view model's country.
        val defaultCountryId = getString(Strings.defaultCountryId)
        setCountry(countries.firstOrNull { it.id == defaultCountryId })
    }

    /**
     * A pick calls the handler and closes the dialog; dismissing it without a pick changes
     * nothing.
     */
    private fun showSingleChoiceDialog(
        items: Array<String>,
        selectedItem: Int,
        onItemSelected: ((Int) -> Unit)?
    ) {
        context?.let {
            AlertDialog.Builder(it)
                .setSingleChoiceItems(items, selectedItem) { dialog, which ->
                    onItemSelected?.invoke(which)
                    dialog.dismiss()
                }
                .create()
                .show()
        }
    }

    /**
     * Changing the country always clears the city, since the city search below is scoped to the
     * selected country's id.
     */
    fun setCountry(country: Country?) {
        binding?.country?.text = country?.desc
        signupViewModel.country = (country)
        resetCitySelection()
    }

    fun setupNonSocialRoles(binding: RegisterBinding, roles: List<UserRoleEntity>) {
        // Roles not by invitation become toggle buttons, and the rest go into the dropdown.
        // Because lastIndex + 1 equals first.size, an empty list gives 0. For example, 3 primary
        // roles fill toggle positions 0 to 2, and position 3 is the "other" item added below.
        val (first, other) = roles.partition { !it.isByInvitation }
        // The list is split once here, so later calls to onRoleToggled compare positions against
        // this count.
        val firstButtonsSize = first.lastIndex + 1
        binding.roleSelector.apply {
            // The dropdown lists only roles by invitation and stays hidden until the last toggle,
            // the "other" item, is chosen.
            pickerMode =
                GPDropDownMode.Dialog(
                    items = other.map { DropDownItem(it.id, it.description) }
                ) { roles.onRoleSelected(it) }
        }
        val toggleItems = ArrayList<UserRoleEntity>()
            .apply {
                addAll(first)
                add(UserRoleEntity(description = getString(Strings.otherRole)))
            }
        toggleItems.forEach {
            binding.roleToggle.addToggleItem(
                GPToggleItem(
                    context = binding.root.context,
                    id = it.id,
                    text = it.description
                )
            )
        }
        binding.roleToggle.apply {
            visible()
            onItemSelected = { toggleItem, position ->
                onRoleToggled(binding, firstButtonsSize, toggleItem, position)
            }
        }
        binding.roleSelector.gone()
    }

    private fun List<UserRoleEntity>.onRoleSelected(dropDownItem: DropDownItem) {
        // first throws when no role has the item's id. The dropdown items are built from this same
        // list, so a picked item always has a match.
        signupViewModel.userRole = (first { it.id == dropDownItem.id })
    }

    /**
     * Position firstButtonsSize is the added "other" toggle. It shows the dropdown and clears the
     * role until a dropdown pick sets one. Any other position takes the role from the toggle and
     * resets the dropdown. With 3 primary roles, position 3 shows the dropdown, and position 1
     * sets the second primary role.
     */
    private fun onRoleToggled(
        binding: RegisterBinding,
        firstButtonsSize: Int,
        toggleItem: GPToggleItem,
        position: Int
    ) {
        context?.hideKeyboard(activity?.currentFocus)
        binding.roleSelector.visibleOrGone(position == firstButtonsSize)
        if (position != firstButtonsSize) {
            signupViewModel.userRole = (
                with(toggleItem.toggleEntity) {
                    UserRoleEntity(id = id, description = name)
                }
            )
            binding.roleSelector.resetState()
        } else {
            signupViewModel.userRole = (null)
        }
    }

    private fun resetCountryLoading() {
        // Passes false, the value for which handleSignupState shows the country picker dialog
        // instead of selecting the default country.
        signupViewModel.setDefaultCountry(false)
    }

    fun setupDatePicker(binding: RegisterBinding) {
        // The picked timestamp is shown as a long date in the device locale, while the view model
        // keeps the Calendar. Later requests format it as dd/MM/yyyy.
        binding.birthdayDropDown.pickerMode =
            GPDropDownMode.Date(1) { timestamp ->
                val calendar = Calendar.getInstance().apply { timeInMillis = timestamp }
                val date = DateFormat
                    .getDateInstance(DateFormat.LONG, Locale.getDefault())
                    .format(calendar.time)

                binding.birthdayDropDown.text = date
                signupViewModel.birthday = (calendar)
            }
    }

    fun setupLegalConditions(binding: RegisterBinding) {
        // The box is shown outside the US and India. When it is hidden it is pre-checked, so the
        // signup check passes and isLegalTermsChecked is sent as true. For example, isIndia true
        // makes it gone and checked.
        val visibility = flagSystemManager.isUnitedStates.not() && flagSystemManager.isIndia.not()
        binding.ivLegalConditions.apply {
            visibleOrGone(visibility)
            checked = visibility.not()
        }
        // The legal text is built after the box state is set; it reads signupButton's label, so
        // the button must already be inflated.
        binding.tvLegalConditions.setupLegalText()
    }

    fun setupNewsletter(binding: RegisterBinding) {
        // Shown only in Canada. The checkbox state is read in every request even when the row is
        // hidden.
        binding.rlNewsLetterCheck.visibleOrGone(flagSystemManager.isCanada)
    }

    fun setupMandatoryField(binding: RegisterBinding) {
        with(binding.guestNameInput) {
            // The required-field note is prefixed with an asterisk.
            val mandatoryLabel = "*${getString(Strings.requiredFieldNote)}"
            bottomLabel = mandatoryLabel
            visibleOrGone(flagSystemManager.isAddGuestTextfieldActive)
        }
    }

    /**
     * Roles are fetched on every call, and this method runs again when a social login refills the
     * form. The flag picks between the dropdown-only layout and the toggle layout.
     */
    fun setupRoles(binding: RegisterBinding) {
        val roles = signupViewModel.getUserRoles()
        if (flagSystemManager.isAppTrackingEnabled) {
            setupSocialRoles(binding, roles)
        } else {
            setupNonSocialRoles(binding, roles)
        }
    }

    fun setupSocialRoles(binding: RegisterBinding, roles: List<UserRoleEntity>) {
        // If a role has the BRIDE id, it is preselected both in the view model and as the
        // dropdown's initial item; otherwise nothing is preselected.
        roles.find { it.id == UserRoleType.BRIDE.value }?.also { signupViewModel.userRole = (it) }
        binding.roleSelector.apply {
            pickerMode =
                GPDropDownMode.Dialog(
                    roles.find { it.id == UserRoleType.BRIDE.value }?.id,
                    roles.map { DropDownItem(it.id, it.description) },
                ) { roles.onRoleSelected(it) }
        }
        binding.roleTitle.gone()
        binding.roleToggle.gone()
    }

    fun setupCountryPicker(binding: RegisterBinding) {
        binding.country.apply {
            // Hidden in the US; tapping it asks for the country list through resetCountryLoading.
            visibleOrGone(flagSystemManager.isUnitedStates.not())
            pickerMode = GPDropDownMode.Custom { resetCountryLoading() }
        }
    }

    /**
     * The legalConditions string is formatted with the signup button's label. Jsoup collects its
     * anchors, and the HTML is turned into plain text. Each anchor's text then gets a clickable
     * span starting at its first occurrence in that plain text. Only "terms:" and "privacy:" hrefs
     * open anything; other hrefs do nothing when tapped.
     */
    fun TextView.setupLegalText() {
        val text = context.getString(Strings.legalConditions, binding?.signupButton?.text)
        val htmlDocument = Jsoup.parse(text)
        val links = htmlDocument.select("a[href]")
        val textToSet = text.toHtml().toString()
        val spannableStringBuilder = SpannableStringBuilder(textToSet)

        links.forEach { link ->
            val url = link.attributes()["href"]
            // The link text is taken from the anchor's first child node.
            val linkText = link.childNode(0).toString()
            val startIndex = spannableStringBuilder.toString().indexOf(linkText)
            val endIndex = startIndex + linkText.length

            spannableStringBuilder.setSpan(
                object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The loading check runs at tap time, not at setup, so links stop working
                        // while a request is running.
                        when (url) {
                            "terms:" -> this@RegisterFragment
                                .takeIf { !isLoading }
                                ?.startActivity(legalTermsIntent)
                            "privacy:" -> this@RegisterFragment
                                .takeIf { !isLoading }
                                ?.startActivity(privacyPolicyIntent)
                        }
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = true
                    }
                },
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        // The color span covers the whole text and is added after the link spans.
        spannableStringBuilder.setSpan(
            ForegroundColorSpan(context.color(Colors.legalText)),
            0,
            spannableStringBuilder.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )

        setText(spannableStringBuilder)
        // A transparent highlight hides the tap flash, and LinkMovementMethod is what lets the
        // ClickableSpans receive taps.
        setHighlightColor(Color.TRANSPARENT)
        movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Configures cityDropDown. In the US it uses the US-specific label and placeholder; elsewhere
     * both come from cityLabel.
     */
    fun setupRoleDropdown(binding: RegisterBinding) {
        binding.cityDropDown.apply {
            topLabel = (
                getString(
                    Strings.cityLabelUs
                        .takeIf { flagSystemManager.isUnitedStates }
                        ?: Strings.cityLabel
                )
            )
            placeHolder = (
                getString(
                    Strings.cityPlaceholderUs
                        .takeIf { flagSystemManager.isUnitedStates }
                        ?: Strings.cityLabel
                )
            )
            pickerMode = GPDropDownMode.Custom {
                CitySearchDialogFragment
                    .newInstance(signupViewModel.country?.id ?: "", { city ->
                        this@RegisterFragment.binding?.cityDropDown?.text = city.desc
                        signupViewModel.city = (city)
                    })
                    .show(childFragmentManager, "javaClass")
            }
        }
    }

    /**
     * Each missing value becomes an empty string, and the birthday is formatted as dd/MM/yyyy.
     * facebookId comes from getEmail(), which setupSocialFields feeds through setEmail with the
     * Facebook user id.
     */
    private fun submitRegistration() {
        signupViewModel.validateUserRegistration(
            ValidateUserRegistrationInput(
                name = binding?.nameInput?.text ?: "",
                email = binding?.emailInput?.text ?: "",
                password = binding?.passwordInput?.text ?: "",
                date = signupViewModel.birthday?.time?.toString("dd/MM/yyyy") ?: "",
                countryId = signupViewModel.country?.id ?: "",
                townId = signupViewModel.city?.id ?: "",
                regionId = signupViewModel.city?.region ?: "",
                role = signupViewModel.userRole?.id ?: "",
                facebookId = signupViewModel.getEmail(),
                bulletin = binding?.newsletterCheckbox?.checked == true,
                userAgent = context?.let { WebSettings.getDefaultUserAgent(it) } ?: "",
            )
        )
    }

    /**
     * Builds a fresh snapshot of the form on every call, so tracking, the signup request and the
     * result name all see the values current at their own call time. Token fields come from
     * getReferrer and getReferrerUrl, and the type comes from session.
     */
    fun buildSignupRequest(): RegisterUserData {
        return RegisterUserData(
            name = binding?.nameInput?.text ?: "",
            email = binding?.emailInput?.text ?: "",
            password = binding?.passwordInput?.text ?: "",
            role = signupViewModel.userRole,
            regionId = signupViewModel.city?.region ?: "",
            customerId = context?.customerUserId() ?: "",
            type = signupViewModel.session,
            facebookToken = signupViewModel.getReferrer(),
            facebookId = signupViewModel.getEmail(),
            googleToken = signupViewModel.getReferrerUrl(),
            countryId = signupViewModel.country?.id ?: "",
            date = signupViewModel.birthday?.time?.toString("dd/MM/yyyy") ?: "",
            townId = signupViewModel.city?.id ?: "",
            isLegalTermsChecked = binding?.ivLegalConditions?.checked == true,
            isNewsletterChecked = binding?.newsletterCheckbox?.checked == true,
            originZone = originZone?.toString() ?: "",
            reduced = referrerReduced
        )
    }

    /**
     * Callers are showError with its message, a fresh country load with none, and Authenticated
     * with a finish callback. The URL is webBaseUrl followed by "/users-signup.php".
     */
    fun submitSignup(error: String? = null, onFinished: (() -> Unit)? = null) {
        signupViewModel.submitRegistration(
            buildSignupRequest(),
            signupViewModel.session.typeKey(),
            configManager.webBaseUrl + "/users-signup.php",
            referrerUrl ?: "",
            referrerReduced ?: "",
            guid ?: "",
            error,
            onFinished
        )
    }

    fun trackSignupPageView() {
        // The page is described by its full URL, its path, and a reduced path under "/mobile_app";
        // the event's javascript is then run in the analytics web view.
        val register = NativeDataTracking(
            title = "Sign up",
            url = configManager.webBaseUrl + "/users-signup.php",
            path = "/users-signup.php",
            reduced = "/mobile_app/users-signup.php",
            customDimensions = customDimensions,
            contentGroups = TrackingUrls.getSocialLoginTracking()
        )
        analyticsUtils.trackInWebView(register.javascript)
    }

    fun setupSocialFields(viewModel: RegistrationContract, authType: AuthType, userInfo: UserInfo) {
        // For FACEBOOK, the user id goes to setEmail and the token to setPhone. For GOOGLE, the
        // token goes to setError. Every setter not matching the type receives null, clearing any
        // earlier provider's values.
        viewModel.session = authType
        viewModel.setEmail(userInfo.id.takeIf { authType == AuthType.FACEBOOK })
        viewModel.setPhone(userInfo.accessToken.takeIf { authType == AuthType.FACEBOOK })
        viewModel.setError(userInfo.accessToken.takeIf { authType == AuthType.GOOGLE })
    }

    /**
     * Replaces name and email with the provider's data and clears the password. Every other field
     * is reset, and its setup runs again. The country is cleared before the default country is
     * requested again, and the city is cleared after it, so no stale selection survives a social
     * login.
     */
    fun fillSocialUserInfo(binding: RegisterBinding, userInfo: UserInfo) {
        binding.nameInput.text = userInfo.name
        binding.emailInput.text = userInfo.email
        binding.passwordInput.text = ""
        signupViewModel.userRole = (null)
        binding.roleToggle.resetState()
        binding.roleSelector.resetState()
        setupRoles(binding)
        signupViewModel.birthday = (null)
        binding.birthdayDropDown.resetState()
        setupDatePicker(binding)
        signupViewModel.country = (null)
        binding.country.resetState()
        setupCountryPicker(binding)
        signupViewModel.setDefaultCountry(true)
        resetCitySelection()
        setupRoleDropdown(binding)
        binding.guestNameInput.text = ""
        setupMandatoryField(binding)
        setupLegalConditions(binding)
        setupNewsletter(binding)
    }

    fun showRoleError(binding: RegisterBinding, errorText: String?) {
        // In the app-tracking layout roleSelector is the only role view, so it always takes the
        // error.
        if (flagSystemManager.isAppTrackingEnabled) {
            binding.roleSelector.error = errorText
            return
        }
        // Otherwise the error goes to whichever role view the user sees. When the "other" toggle
        // has shown the selector, the selector gets it and the toggle error is cleared; in every
        // other case the reverse.
        binding.roleSelector.error = errorText.takeIf { binding.roleSelector.isVisible }
        binding.roleToggle.error = errorText.takeUnless { binding.roleSelector.isVisible }
    }

    fun showSocialSignin(binding: RegisterBinding, userInfo: UserInfo, authType: AuthType) {
        binding.apply {
            // Auth types other than Facebook and Google leave the title empty, but the social
            // container is shown in every case.
            socialSigninAvatar.loadUrl(userInfo.avatar)
            socialSigninTitle.text = when (authType) {
                AuthType.FACEBOOK -> getString(Strings.signedInWithFacebook)
                AuthType.GOOGLE -> getString(Strings.signedInWithGoogle)
                else -> null
            }
            socialSigninContainer.visible()
            nonSocialSigninContainer.gone()
        }
    }

    fun resetCitySelection() {
        // The view model's city is cleared even when the view is gone; the dropdown is reset only
        // when it still exists.
        signupViewModel.city = (null)
        binding?.cityDropDown?.resetState()
    }
}
