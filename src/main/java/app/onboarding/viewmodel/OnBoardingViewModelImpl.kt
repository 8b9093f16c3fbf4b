/*
 * Runs the onboarding sign-in and sign-up flows: email/password, Google and Facebook login, email
 * validation, registration checks and submission, password reset and the country list. Each
 * operation runs an RxJava Single or a coroutine and turns the use-case result or error into a
 * ViewState on the single viewState LiveData that the screen observes. Rx chains work on
 * ioScheduler, switch to mainScheduler before setting the value, and are held in
 * compositeDisposable until onCleared. Every login ends in the private authenticate, which stores
 * the tokens and the provider in presenter; later calls such as fillSocialAccountInfo and the
 * getters read this state. When the native-home flag is on, consent JavaScript is forwarded into
 * the tracking web view for the view model's lifetime.
 */
package app.onboarding.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.authentication.AuthenticateUserUseCase
import app.authentication.AuthenticationError
import password.CheckPasswordUseCase
import emailvalidation.ValidateEmailUseCase
import app.auth2.PasswordResetApi
import app.auth2.PasswordResetError
import app.auth3.AuthError
import app.auth3.SocialProvider
import app.consent.onetrust.ConsentManager
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.location.usecase.LocationsQuery
import app.location.usecase.UseCaseError
import app.user.roles.UserRoleSource
import auth.RegisterUserUseCase
import auth2.AuthErrorResponse
import auth2.RegistrationValidator
import com.facebook.AccessToken
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import flags.FeatureFlags
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserRoleEntity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthResponse
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.Country

/**
 * Implements RegistrationView. ioScheduler, mainScheduler and compositeDisposable are not declared
 * here; they come through the SchedulingSubscriber delegation to DefaultSchedulingSubscriber.
 */
class OnBoardingViewModelImpl(
    private val facebookManager: FacebookManager,
    private val googleManager: GoogleManager,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val recoverPassUC: PasswordResetApi,
    private val validateEmailUC: ValidateEmailUseCase,
    private val getRoleListUC: UserRoleSource,
    private val getCountryListUC: LocationsQuery,
    private val validateUserRegistrationUC: RegistrationValidator,
    private val registerUserUC: RegisterUserUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val preferencesProvider: PreferencesProvider,
    private val userAgent: String?,
    private val analyticsUtils: AnalyticsUtils,
    private val consentManager: ConsentManager,
    private val flagSystemManager: FeatureFlags,
) : ViewModel(), RegistrationView, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Guards the Facebook login in loadCountries. tryLock means a second call made while a login
     * is running returns at once instead of queueing behind it.
     */
    private val facebookLock = Mutex()

    //region RegistrationView fields
    private var roleId: Int? = null
    /**
     * Starts as Waiting. Main-thread code writes value directly, while doOnSuccess blocks,
     * coroutines and the post helpers use postValue, which can be called from any thread.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { MutableLiveData(ViewState.Waiting()) }
    /**
     * Provider of the current or last authentication attempt. authenticate sets it, navigateBack
     * resets it to EmailProvider, and registerUser and fillSocialAccountInfo read it.
     */
    override var presenter: SocialProvider = SocialProvider.EmailProvider

    /**
     * Returns the stored userId. fillSocialAccountInfo sets it from the Facebook profile id, and
     * navigateBack clears it.
     */
    final override fun getEmail(): String? = userId

    /**
     * Returns the Google token stored by authenticate. It is null after navigateBack or after a
     * login that carried no Google token.
     */
    final override fun getPassword(): String? = googleToken

    /**
     * Returns the Facebook token stored by authenticate. It is null after navigateBack.
     */
    override fun getSavedEmail(): String? = facebookToken

    /**
     * Calls the role source's invoke operator synchronously on the caller's thread.
     */
    final override fun getUserRoles(): List<UserRoleEntity> = getRoleListUC()

    /**
     * Collects every failing check instead of stopping at the first. A malformed email together
     * with a weak password gives a set of two errors, and an empty set means both checks passed.
     */
    final override fun validatePassword(email: String, password: String, bypassStrongPasswordCheck: Boolean): Set<AuthError> {
        val error = mutableSetOf<AuthError>()
        if (!email.isEmail()) error.add(AuthError.InvalidMail())
        if (!checkPasswordUC(password, bypassStrongPasswordCheck)) error.add(AuthError.InvalidPassword())
        return error
    }

    // endregion

    private var countryId: Int? = null
    private var userId: String? = null
    private var googleToken: String? = null
    private var facebookToken: String? = null
    /**
     * Written only by setLoading and read back only by hasSavedCredentials.
     */
    private var loading: Boolean = false
    /**
     * Cache for the country list. It is filled on a successful fetch and kept for the view model's
     * lifetime, so later initialize calls answer from memory.
     */
    private val countries by lazy { mutableListOf<Country>() }

    /**
     * Returns null instead of throwing for a position outside the list, such as -1 or
     * countries.size.
     */
    final override fun getCountryAt(position: Int) =
        if (position in countries.indices) countries[position] else null

    final override fun setCountryId(countryId: Int?) {
        this.countryId = countryId
    }

    /**
     * The flag is read once, at construction. If it is off, consent is never collected by this
     * instance.
     */
    init {
        if (flagSystemManager.isNativeHomeEnabled) {
            observeJavascriptConsent()
        }
    }

    /**
     * With a filled cache, the state is set synchronously with fromMemory = true and no request is
     * made. This path writes value directly, so it must run on the main thread.
     */
    override fun initialize(calledAtStart: Boolean) {
        if (countries.isNotEmpty()) {
            viewState.value = ViewState.Content(
                AuthState.CountriesReceived(
                    countries = countries,
                    calledAtStart,
                    fromMemory = true,
                ),
            )
        } else {
            // The loading state is posted only when the call is not the one made at start.
            if (!calledAtStart) postLoading()
            // onErrorResumeNext turns a thrown error into a Failure holding RequestError, so the
            // subscriber, which has no error handler, never receives onError. toViewModelError
            // then maps it to CountriesNotFound.
            getCountryListUC
                .fetchLocations(Country::class)
                .onErrorResumeNext { Single.just(Failure(UseCaseError.RequestError(it))) }
                .subscribeOn(ioScheduler)
                .map { result ->
                    when (result) {
                        is Failure -> ViewState.Error(result.error.toViewModelError())
                        is Success -> {
                            // Clearing before adding makes a refetch replace the list instead of
                            // appending a second copy. CountriesReceived receives this same list
                            // object, not a copy.
                            countries.clear()
                            countries.addAll(result.value)
                            ViewState.Content(
                                AuthState.CountriesReceived(
                                    countries = countries,
                                    calledAtStart,
                                    false,
                                ),
                            )
                        }
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { viewState.value = it }
                .addTo(compositeDisposable)
        }
    }

    /**
     * The flow is collected in viewModelScope, so collection stops when the view model is cleared.
     */
    private fun observeJavascriptConsent(): Job = viewModelScope.launch {
        consentManager.javascript.collect(TrackingConsentEmitter(this@OnBoardingViewModelImpl))
    }

    override fun resetForm() {
        // Stores true under keyTutorial.
        preferencesProvider.putBoolean(key = keyTutorial, value = true)
    }

    override fun loginWithCredentials(email: String, password: String) {
        // Passes true for the bypass, so the strong-password rule is skipped for login. Any errors
        // are posted together as MultipleErrors, and no request is made.
        val error = validatePassword(email, password, true)
        if (error.isNotEmpty()) {
            viewState.postValue(ViewState.MultipleErrors(error.toCollection(ArrayList())))
        } else {
            val authType = SocialProvider.EmailProvider
            // WaitingAuth is posted before the request starts, so the screen knows which provider
            // is in progress.
            postContent(AuthState.WaitingAuth(authType))
            authenticate(
                AuthenticateUserInput(
                    email = email,
                    password = password,
                    userAgent = userAgent,
                    type = authType.providerName,
                ),
                authType = authType,
            )
        }
    }

    override fun setLoading(boolean: Boolean) {
        loading = boolean
    }

    override fun validateEmail(email: String) {
        // Written through value, so this method must be called on the main thread. A successful
        // validation then yields Idle.
        viewState.value = ViewState.Content(AuthState.Loading)
        validateEmailUC.validateEmail(email)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(AuthState.Idle)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    override fun registerUser(input: RegisterUserInput) {
        // The state is set synchronously to AuthState.Failed, then replaced by the request's
        // result. On success, Registered carries the current presenter and the cookie from
        // AuthResponse.
        viewState.value = ViewState.Content(AuthState.Failed)
        registerUserUC.registerUser(input, AuthResponse::class)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(AuthState.SessionState.Registered(presenter, result.value.cookie))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * authenticate calls this first, so each attempt starts with no token, user id or social
     * provider left over from an earlier one.
     */
    override fun navigateBack() {
        setFacebookToken(null)
        setUserId(null)
        setGoogleToken(null)
        presenter = SocialProvider.EmailProvider
    }

    override fun loadCountries() {
        // Runs the Facebook login in a coroutine, despite the method name.
        viewModelScope.launch {

            // Ignore the request while another Facebook login is still running
            if (!facebookLock.tryLock()) return@launch

            try {
                postContent(AuthState.WaitingAuth(SocialProvider.FacebookProvider))
                // Suspends until the Facebook login completes. A null token is reported as an
                // unexpected error.
                val facebookToken = facebookManager.login()
                if (facebookToken != null) {
                    val facebookParams = AuthenticateUserInput(
                        userAgent = userAgent,
                        facebookToken = facebookToken.token,
                        type = SocialProvider.FacebookProvider.providerName,
                    )
                    authenticate(facebookParams, authType = SocialProvider.FacebookProvider)
                } else {
                    postError(ErrorResponse.Unexpected().toViewModelError())
                }
            } catch (e: Throwable) {
                // An "Already resumed" IllegalStateException is only logged, and the current state
                // stays as it was. A cancellation posts null to clear the state, and any other
                // throwable is posted as an error.
                if (e is IllegalStateException && e.message?.contains("Already resumed") == true) {
                    Log.w("OnBoardingViewModel", "Facebook login continuation already resumed", e)
                } else if (e is FacebookManagerError.Canceled) {
                    viewState.postValue(null)
                } else {
                    postError(ErrorResponse.Unexpected(e).toViewModelError())
                }
            } finally {
                // Reached only after tryLock succeeded, so this unlock always pairs with a lock
                // this coroutine holds.
                facebookLock.unlock()
            }
        }
    }

    override fun getRoleId(): Int? {
        return roleId
    }

    override fun setRoleId(roleId: Int?) {
        this.roleId = roleId
    }

    override fun validateRegistration(input: ValidateUserRegistrationInput) {
        // The state is set synchronously to AuthState.Failed, then replaced by the result. A
        // successful validation yields AuthState.Logout content.
        viewState.value = ViewState.Content(AuthState.Failed)
        validateUserRegistrationUC.validate(input)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> ViewState.Content(AuthState.Logout)
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending Rx chains so their results are not delivered after clearing. Coroutines
        // in viewModelScope are cancelled by ViewModel itself.
        compositeDisposable.clear()
    }

    fun setFacebookToken(facebookToken: String?) {
        this.facebookToken = facebookToken
    }

    override fun goToHome() {
        postContent(AuthState.WaitingAuth(SocialProvider.GoogleProvider.GoogleDefault))
        // doOnSuccess runs on the io thread and starts authenticate there. authenticate publishes
        // its own result, so this subscriber only posts Google failures.
        googleManager.login()
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { googleResponse ->
                if (googleResponse is Success) {
                    authenticate(
                        AuthenticateUserInput(
                            userAgent = userAgent,
                            googleToken = googleResponse.value.accessToken,
                            type = SocialProvider.GoogleProvider.GoogleDefault.providerName,
                        ),
                        authType = SocialProvider.GoogleProvider.GoogleDefault,
                        socialUserInfo = googleResponse.value,
                    )
                }
            }
            .observeOn(mainScheduler)
            .subscribe { googleResponse ->
                if (googleResponse is Failure) {
                    // A Failure with a null error posts ViewState.Error(null).
                    postError(googleResponse.error?.toViewModelError())
                }
            }
            .addTo(compositeDisposable)
    }

    override fun loadAccounts(filterByAuthorizedAccounts: Boolean) {
        // When the flag is off, nothing runs and no state is posted.
        if (flagSystemManager.isNativeAccountEnabled) {
            googleManager.loginWithOneTap(filterByAuthorizedAccounts)
                .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
                .subscribeOn(ioScheduler)
                .doOnSuccess { googleResponse ->
                    if (googleResponse is Success) {
                        // The one-tap result can carry an email and a password as well as the
                        // access token; all three go into the authentication input.
                        with(googleResponse.value) {
                            authenticate(
                                AuthenticateUserInput(
                                    email = email,
                                    password = password,
                                    userAgent = userAgent,
                                    googleToken = accessToken,
                                    type = SocialProvider.GoogleProvider.GoogleFiltered(
                                        filterByAuthorizedAccounts,
                                    ).providerName,
                                ),
                                authType = SocialProvider.GoogleProvider.GoogleFiltered(
                                    filterByAuthorizedAccounts,
                                ),
                                socialUserInfo = googleResponse.value,
                            )
                        }
                    }
                }
                .observeOn(mainScheduler)
                .subscribe { googleResponse ->
                    if (googleResponse is Failure) {
                        googleResponse.error?.let {
                            val error = when (it) {
                                is GoogleManagerError.Canceled.OneTap -> {
                                    // A one-tap cancellation is wrapped with the filter flag, so
                                    // the screen can tell whether the filtered pass (true) or the
                                    // unfiltered pass (false) was cancelled. Other errors go
                                    // through toViewModelError.
                                    AuthError.CauseError.FilteredCause(
                                        filterByAuthorizedAccounts,
                                        googleResponse.error!!,
                                    )
                                }

                                else -> googleResponse.error!!.toViewModelError()
                            }
                            postError(error)
                        }
                    }
                }
                .addTo(compositeDisposable)
        }
    }

    override fun savePassword(email: String, password: String) {
        if (flagSystemManager.isNativeAccountEnabled) {
            googleManager.savePassword(email, password)
        }
    }

    /**
     * A Success holding false becomes EmailInvalid with no cause. Any other success value yields
     * PasswordRecovered for the given email.
     */
    override fun sendPasswordReset(email: String) {
        postLoading()
        recoverPassUC.requestPasswordReset(email)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> ViewState.Error(result.error.toViewModelError())
                    is Success -> if (result.value == false) ViewState.Error(AuthError.EmailInvalid(null))
                    else ViewState.Content(AuthState.PasswordRecovered(email))
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    override fun hasSavedCredentials(): Boolean {
        // Returns the flag stored by setLoading.
        return loading
    }

    fun setGoogleToken(googleToken: String?) {
        this.googleToken = googleToken
    }

    fun setUserId(userId: String?) {
        this.userId = userId
    }

    /**
     * Called on the main thread for email, from a coroutine for Facebook, and on the io thread for
     * Google. Steps run in order: navigateBack clears old state, then this attempt's tokens and
     * provider are stored before the request, so fillSocialAccountInfo reads the right presenter.
     */
    private fun authenticate(
        input: AuthenticateUserInput,
        authType: SocialProvider,
        socialUserInfo: UserInfo? = null,
    ) {
        navigateBack()
        setFacebookToken(input.facebookToken)
        setGoogleToken(input.googleToken)
        presenter = authType
        authenticateUserUC(input, AuthResponse::class)
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .doOnSuccess { result ->
                if (result is Failure) {
                    if (result.error is AuthenticationError.AccountNotLinked) {
                        // If fillSocialAccountInfo throws here, the error goes down the chain and
                        // is caught by the second onErrorResumeNext as an Unexpected failure.
                        fillSocialAccountInfo(socialUserInfo)
                    }
                }
            }.onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result ->
                when (result) {
                    is Failure -> {
                        // A one-tap cancellation is wrapped in FilteredCause only when authType is
                        // GoogleFiltered. For any other provider, it falls back to
                        // toViewModelError.
                        val error = when (result.error) {
                            is GoogleManagerError.Canceled.OneTap -> {
                                (authType as? SocialProvider.GoogleProvider.GoogleFiltered)
                                    ?.let { googleFiltered ->
                                        AuthError.CauseError.FilteredCause(
                                            googleFiltered.filterByAuthorizedAccounts,
                                            result.error!!,
                                        )
                                    }
                                    ?: result.error?.toViewModelError()
                            }

                            else -> result.error?.toViewModelError()
                        }
                        ViewState.Error(error)
                    }

                    is Success -> {
                        // Credentials are saved only after a successful email login with the flag
                        // on and with both values non-empty. This call runs inside map on the io
                        // scheduler.
                        if (authType is SocialProvider.EmailProvider && flagSystemManager.isNativeAccountEnabled) {
                            input.email?.let { email ->
                                input.password?.let { password ->
                                    if (email.isNotEmpty() && password.isNotEmpty()) {
                                        googleManager.savePassword(email, password)
                                    }
                                }
                            }
                        }
                        // LoggedIn carries the provider and the session cookie from AuthResponse.
                        ViewState.Content(
                            AuthState.SessionState.LoggedIn(
                                authType = authType,
                                result.value.cookie,
                            ),
                        )
                    }
                }
            }
            .observeOn(mainScheduler)
            .subscribe { viewState.value = it }
            .addTo(compositeDisposable)
    }

    /**
     * Branches on the presenter that authenticate set. Google posts the collected info;
     * requireNotNull throws if it is null. Facebook fetches the profile with the current access
     * token in a coroutine.
     */
    private fun fillSocialAccountInfo(collectedUserInfo: UserInfo?) {
        when (presenter) {
            is SocialProvider.GoogleProvider -> {
                val notRegisteredAuthState = AuthState.SocialAccountNotRegistered(
                    userInfo = requireNotNull(collectedUserInfo),
                    authType = presenter,
                )
                viewState.postValue(ViewState.Content(notRegisteredAuthState))
            }

            is SocialProvider.FacebookProvider -> {
                viewModelScope.launch {
                    try {
                        facebookManager
                            .getUserInfo(AccessToken.getCurrentAccessToken())?.let { userInfo ->
                                setUserId(userInfo.id)
                                viewState.postValue(
                                    ViewState.Content(
                                        AuthState.SocialAccountNotRegistered(
                                            userInfo = userInfo,
                                            authType = presenter,
                                        ),
                                    ),
                                )
                            }
                            ?: viewState.postValue(ViewState.Error(ErrorResponse.Unexpected().toViewModelError()))
                    } catch (e: Throwable) {
                        viewState.postValue(ViewState.Error(ErrorResponse.Unexpected(e).toViewModelError()))
                    }
                }
            }

            else -> {
                // Reached for EmailProvider. Because this runs inside doOnSuccess, the exception
                // becomes an Unexpected failure in the authenticate chain instead of crashing.
                throw IllegalArgumentException("$presenter is not social")
            }
        }
    }

    /**
     * Branches are checked in order, and the first match wins. Any error not listed is returned
     * unchanged, and the two UseCaseError types come from different packages.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is AuthenticationError.Generic -> AuthError.NotAuthenticated(this)

            is PasswordResetError.BadRequestError -> AuthError.EmailNotValidated(this)
            is PasswordResetError.NotFoundError -> AuthError.EmailInvalid(this)
            is PasswordResetError.ConflictError -> AuthError.EmailAlreadyInUse(this)
            is UseCaseError.RequestError -> AuthError.CountriesNotFound(this)
            is auth.UseCaseError.BadRequestError -> AuthError.UserNotRegistered(this)
            is AuthErrorResponse.AuthFailure -> AuthError.RegistrationNotValidated(this)
            is GoogleManagerError.Canceled.Login -> AuthError.CauseError.WrappedCause(this)
            else -> this
        }
    }

    /**
     * If several postValue calls happen before the main thread runs, only the last value is
     * delivered.
     */
    private fun postContent(content: Any?) {
        viewState.postValue(ViewState.Content(content))
    }

    private fun postError(error: Throwable?) {
        viewState.postValue(ViewState.Error(error))
    }

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    companion object {
        /**
         * Preference key under which resetForm stores true.
         */
        const val keyTutorial: String = "TutorialActivity\$Show"
    }

    private class TrackingConsentEmitter(
        private val viewModel: OnBoardingViewModelImpl,
    ) : FlowCollector<String> {
        /**
         * Each consent string is logged, injected into the tracking web view, and then the web
         * view is reloaded, in that order.
         */
        override suspend fun emit(value: String) {
            "Setting Consent Javascript from Onboarding to Tracking Webview: $value"
                .also { Log.d("OneTrustPlanner", it) }
            viewModel.analyticsUtils.apply {
                trackInWebView(javascript = value)
                reloadTrackingWebView()
            }
        }
    }
}
