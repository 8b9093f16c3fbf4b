/*
 * Drives email, Facebook and Google sign-in and reports every step through one LiveData of
 * ViewState. Each login first posts an AuthRequiredOutcome, then gets credentials (a checked email
 * and password, a Facebook token through a coroutine, or Google user info through an Rx Single)
 * and passes them to authenticateUser. authenticateUser runs the authentication use case and ends
 * in a session Content or an Error state. A social account that is not linked instead yields a
 * SocialAuthError carrying the provider's user info. Rx subscriptions go into compositeDisposable,
 * which is cleared in onCleared.
 */
package app.login

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.authentication.AuthenticateUserUseCase
import app.authentication.AuthenticationError
import auth.AuthType
import app.loginstate.LoginError
import app.loginstate.LoginOutcome
import password.CheckPasswordUseCase
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import tracking.TrackingUrls
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import com.bravatec.android.lib.base.extensions.isEmail
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import net.wellavik.planner.multi.auth.activities.auth.model.AuthResponse
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.core.Single

class LoginViewModelImpl(
    private val facebookManager: FacebookManager,
    private val googleManager: GoogleManager,
    private val authenticateUserUC: AuthenticateUserUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val userAgent: String?,
    private val analyticsUtils: AnalyticsUtils
) : LoginActions, ViewModel(), SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access; the public view state and the private helpers all write to this same
     * instance.
     */
    override val viewState by lazy { MutableLiveData<ViewState>() }

    override fun loginWithEmail(email: String, password: String, trackingSection: String?) {
        val errors = validateCredentials(email, password)
        // Any validation error stops here, with all collected errors in one MultipleErrors state.
        // No AuthRequiredOutcome is posted and nothing is tracked.
        if (errors.isEmpty().not()) {
            viewState.postValue(ViewState.MultipleErrors(errors))
            return
        }

        val authType = AuthType.EMAIL
        // Announces the email attempt before the request starts; the final Content or Error comes
        // later from authenticateUser.
        postContent(LoginOutcome.AuthRequiredOutcome(authType))
        authenticateUser(
            AuthenticateUserInput(
                email = email,
                password = password,
                userAgent = userAgent,
                type = authType.typeKey()
            )
        )

        // Runs right after the request is subscribed, so the login is tracked whether or not
        // authentication later succeeds.
        analyticsUtils.trackInWebView(TrackingUrls.login(trackingSection))
    }

    override fun loginWithFacebook(activity: Activity) {
        postContent(LoginOutcome.AuthRequiredOutcome(AuthType.FACEBOOK))
        viewModelScope.launch {
            try {
                // A null token from login() is reported as an unexpected error; a token is
                // exchanged through authenticateUser with the Facebook type key.
                facebookManager
                    .login()
                    ?.let { accessToken ->
                        authenticateUser(
                            AuthenticateUserInput(
                                userAgent = userAgent,
                                facebookToken = accessToken.token,
                                type = AuthType.FACEBOOK.typeKey()
                            )
                        )
                    } ?: postError(
                    ErrorResponse.Unexpected().toViewModelError()
                )
            } catch (error: Throwable) {
                // Cancellation resets the state to null instead of showing an error, so observers
                // must accept a null ViewState.
                if (error is FacebookManagerError.Canceled) viewState.postValue(null) else postError(
                    ErrorResponse.Unexpected(error).toViewModelError()
                )
            }
        }
    }

    override fun loginWithGoogle(activity: Activity) {
        postContent(LoginOutcome.AuthRequiredOutcome(AuthType.GOOGLE))
        // Errors from the Google login become a Failure value, so the subscriber always gets a
        // Result. Success is handled in doOnSuccess before the switch to mainScheduler, while
        // failures are handled on the main thread.
        googleManager.login()
            .onErrorResumeNext { error -> Single.just(Failure(ErrorResponse.Unexpected(error))) }
            .subscribeOn(ioScheduler)
            .doOnSuccess { result -> handleGoogleResult(result) }
            .observeOn(mainScheduler)
            .subscribe { googleResult -> handleGoogleError(googleResult) }
            .addTo(compositeDisposable)
    }

    /**
     * Runs both checks, so a bad email and a bad password give two errors; an empty list means
     * both passed.
     */
    private fun validateCredentials(email: String, password: String): ArrayList<LoginError> {
        return arrayListOf<LoginError>().apply {
            if (!email.isEmail()) add(
                LoginError.InvalidEmailError()
            )
            if (!checkPasswordUC(password, true)) add(
                LoginError.InvalidPasswordError()
            )
        }
    }

    private fun authenticateUser(
        input: AuthenticateUserInput,
        socialUserInfo: UserInfo? = null
    ) {
        // Recovers the AuthType from the input's type key, falling back to EMAIL when no value
        // matches; a Google input's key maps back to GOOGLE.
        val authType = AuthType.values().find { it.typeKey() == input.type } ?: AuthType.EMAIL
        // Use-case errors become Failure values, and handleSocialResult sees every result in
        // doOnSuccess. The second onErrorResumeNext turns anything thrown there into a Failure.
        // observeOn(mainScheduler) comes before subscribe because postViewState uses setValue.
        authenticateUserUC(input, AuthResponse::class)
            .onErrorResumeNext { error -> Single.just(Failure(ErrorResponse.Unexpected(error))) }
            .doOnSuccess { result ->
                handleSocialResult(
                    authType,
                    socialUserInfo,
                    result
                )
            }
            .onErrorResumeNext { Single.just(Failure(ErrorResponse.Unexpected(it))) }
            .subscribeOn(ioScheduler)
            .map { result -> mapToViewState(authType, result) }
            .observeOn(mainScheduler)
            .subscribe { viewState -> postViewState(viewState) }
            .addTo(compositeDisposable)
    }

    private fun handleSocialResult(
        authType: AuthType,
        socialUserInfo: UserInfo?,
        result: Result<AuthResponse, ErrorResponse>
    ) {
        if (result is Failure) {
            val error = result.error

            // Only an AccountNotLinked failure is acted on here. The same Failure still goes
            // through mapToViewState, so an Error state is produced for it as well.
            if (error is AuthenticationError.AccountNotLinked) {
                when (authType) {
                    AuthType.FACEBOOK -> linkFacebookAccount()
                    // handleGoogleResult always passes the Google user info; a missing one throws,
                    // and the chain turns that into a Failure.
                    AuthType.GOOGLE -> viewState.postValue(
                        ViewState.Error(
                            LoginError.SocialAuthError(
                                requireNotNull(socialUserInfo),
                                AuthType.GOOGLE
                            )
                        )
                    )
                    else -> {}
                }
            }
        }
    }

    private fun handleGoogleResult(result: Result<UserInfo, ErrorResponse>) {
        // Only a successful Google login starts authentication; the user info is passed along so
        // an unlinked account can be reported with it.
        if (result is Success) {
            authenticateUser(
                AuthenticateUserInput(
                    googleToken = result.value.accessToken,
                    userAgent = userAgent,
                    type = AuthType.GOOGLE.typeKey()
                ),
                result.value
            )
        }
    }

    private fun handleGoogleError(result: Result<UserInfo, ErrorResponse>) {
        if (result is Failure) {
            // Thrown errors arrive wrapped in ErrorResponse.Unexpected by the onErrorResumeNext in
            // loginWithGoogle. So this branch matches only a Canceled carried as the Failure's own
            // error.
            when (val error = result.error) {
                is GoogleManagerError.Canceled -> {
                    viewState.postValue(null)
                }
                else -> {
                    // Posted as is, without toViewModelError.
                    postError(error)
                }
            }
        }
    }

    private fun linkFacebookAccount() {
        viewModelScope.launch {
            try {
                // Looks up the user for the current Facebook access token and posts it as a
                // SocialAuthError so observers can link the account. A null user or any exception
                // becomes an unexpected error.
                facebookManager.getUserInfo(com.facebook.AccessToken.getCurrentAccessToken())?.let { socialUserInfo ->
                    viewState.postValue(
                        ViewState.Error(
                            LoginError.SocialAuthError(
                                socialUserInfo,
                                AuthType.FACEBOOK
                            )
                        )
                    )
                } ?: postError(ErrorResponse.Unexpected().toViewModelError())
            } catch (error: Throwable) {
                postError(ErrorResponse.Unexpected(error).toViewModelError())
            }
        }
    }

    /**
     * A Success becomes a SessionOutcome holding the auth type and the response cookie; a Failure
     * becomes an Error with the mapped error.
     */
    private fun mapToViewState(authType: AuthType, result: Result<AuthResponse, ErrorResponse>): ViewState = when (result) {
        is Failure -> ViewState.Error(result.error.toViewModelError())
        is Success -> ViewState.Content(
            LoginOutcome.SessionOutcome(authType, result.value.cookie)
        )
    }

    /**
     * Wraps generic and network authentication errors in their LoginError types; every other error
     * is returned unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse = when (this) {
        is AuthenticationError.Generic -> LoginError.GenericAlertError(this)
        is AuthenticationError.Network -> LoginError.NetworkError(this)
        else -> this
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes pending Google and authentication chains so they stop posting to viewState; the
        // Facebook coroutines run in viewModelScope instead.
        compositeDisposable.clear()
    }

    /**
     * postValue may be called from any thread and delivers on the main thread later.
     */
    private fun postError(error: Throwable) {
        viewState.postValue(ViewState.Error(error))
    }

    private fun postContent(data: Any?) {
        viewState.postValue(ViewState.Content(data))
    }

    private fun postViewState(viewState: ViewState) {
        // setValue must run on the main thread; authenticateUser calls this only after
        // observeOn(mainScheduler).
        this.viewState.value = viewState
    }
}
