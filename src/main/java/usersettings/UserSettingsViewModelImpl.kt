/*
 * Drives a user settings screen: it loads settings, deletes the account, changes community
 * settings, email and password, and links or unlinks accounts. It reports each outcome through one
 * LiveData of ViewState. Most operations first post Waiting or Loading, then run on the IO
 * dispatcher in viewModelScope, then post Content with a SettingsState value or an Error.
 * verifyEmail uses an Rx chain instead, and its subscription goes into compositeDisposable, which
 * onCleared disposes. The email and password changes store the returned cookies, read the web
 * cookie string back and update the current user from it. pendingRetry keeps the last retryable
 * action for onRetry.
 */
package usersettings

import android.webkit.CookieManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth4.CookieStore
import password.CheckPasswordUseCase
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import user.settings.ChangeCommunitySettingsUseCase
import deleteaccount.DeleteUserAccountUseCase
import app.domain.DomainConfig
import user.email.EditEmailUseCase
import app.ui.feedback.OneShotEvent
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import linkaccount.LinkAccountUseCase
import app.messages.viewmodel.MessagesViewState
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.core.core_domain_user.usecases.usersettings.changeusercommunitysettings.ChangeUserCommunitySettingsInput
import net.wellavik.planner.feature.user_settings.presentation.dialogs.viewmodel.model.Settings
import app.usersettings.password.ChangePasswordUseCase
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import user.settings2.UserSettingsQuery
import net.wellavik.planner.feature.user_settings.presentation.models.EmailEditState
import net.wellavik.planner.feature.user_settings.presentation.models.SettingsState
import app.usersettings.unlink.UnlinkAccountUseCase
import user.UserProvider

/**
 * ioScheduler, mainScheduler and compositeDisposable are not declared in this class; they come
 * through its supertypes, with SchedulingSubscriber delegated to a DefaultSchedulingSubscriber.
 */
class UserSettingsViewModelImpl constructor(
    private val getUserSettingsUC: UserSettingsQuery,
    private val deleteUserAccountUC: DeleteUserAccountUseCase,
    private val changeUserCommunitySettingsUC: ChangeCommunitySettingsUseCase,
    private val linkAccountUC: LinkAccountUseCase,
    private val editEmailUC: EditEmailUseCase,
    private val changePasswordUC: ChangePasswordUseCase,
    private val unlinkAccountUC: UnlinkAccountUseCase,
    private val checkPasswordUC: CheckPasswordUseCase,
    private val userProvider: UserProvider,
    private val sharedEvents: MessagesViewState,
    private val cookiesManager: CookieStore,
    private val cookieManager: CookieManager,
    private val endpointsConfig: DomainConfig
) : UserSettingsActions, ViewModel(), SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Kotlin's lazy is synchronized by default, so a first access from an IO coroutine and one
     * from the main thread get the same instance.
     */
    override val viewState: MutableLiveData<ViewState> by lazy {
        createStateLiveData()
    }

    /**
     * Stays null until a reloadSettings call succeeds; a failed reload keeps whatever value was
     * there before.
     */
    override var settings: Settings? = null
    /**
     * Only reloadSettings and verifyEmail set this, and nothing clears it. After a failed
     * changeEmail, onRetry therefore replays the last reload or verification, or does nothing if
     * neither has run.
     */
    private var pendingRetry: (() -> Unit)? = null


    override fun reloadSettings() {
        postLoading()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                settings = getUserSettingsUC.getUserSettings(userProvider.currentUser().userId, Settings::class)
                postContent(SettingsState.Loaded)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
        // Set right after the launch, whatever the load's outcome, so onRetry repeats the reload
        // even after a success.
        pendingRetry = { reloadSettings() }
    }

    override fun onRetry() {
        pendingRetry?.invoke()
    }

    override fun requestAccountDeletion(reason: String, password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                deleteUserAccountUC.deleteUserAccount(
                    userProvider.currentUser().userId,
                    reason,
                    password
                )
                // The shared visibility event is posted before this screen's AccountDeactivated
                // state, and only when deletion succeeded.
                sharedEvents.visibilityFlag.postValue(OneShotEvent(true))
                postContent(SettingsState.AccountDeactivated)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
    }

    /** Deactivates the account without giving a reason. */
    override fun deleteAccount(password: String) = requestAccountDeletion("", password)

    /**
     * Unlike most operations this posts no Waiting state, so the screen keeps its current state
     * until Reload or Error arrives.
     */
    override fun updateCommunitySettings(communitySettings: ChangeUserCommunitySettingsInput) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                changeUserCommunitySettingsUC.invoke(
                    userProvider.currentUser().userId, communitySettings
                )
                postContent(SettingsState.Reload)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
    }

    /**
     * A lost connection is shown as such; any other failure is a refused request.
     */
    private fun Throwable.toViewModelError(): ErrorResponse = when (this) {
        is ErrorResponse.NoInternet -> this
        else -> EmailEditState.Error(this)
    }

    /**
     * onErrorReturn turns a stream error into a Failure result, so handleUseCaseResult sees every
     * outcome and subscribe needs no error callback.
     */
    override fun verifyEmail(email: String) {
        postWaiting()
        linkAccountUC.invoke(userProvider.currentUser().userId, email)
            .onErrorReturn { toFailureResult(it) }
            .subscribeOn(ioScheduler)
            .observeOn(mainScheduler)
            .subscribe(this::handleUseCaseResult)
            .addTo(compositeDisposable)
        pendingRetry = { verifyEmail(email) }
    }

    override fun changeEmail(email: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cookies = editEmailUC.editEmail(
                    userProvider.currentUser().userId,
                    email,
                    Cookies::class
                )
                // Cookies are written for webHost but read back for webBaseUrl.
                val domain = endpointsConfig.webHost
                // All five cookies are written for the web host before the combined cookie
                // string is read back. Reading it earlier would give updateUserFromCookies values
                // from before the change.
                mapOf(
                    "UC" to cookies.uc,
                    "tkww-access-token" to cookies.tkwwAccessToken,
                    "tkww-refresh-token" to cookies.tkwwRefreshToken,
                    "USER_ID" to userProvider.currentUser().userId,
                    "USER_TIPO" to cookies.userType
                ).forEach {
                    storeCookie(domain, it.key, it.value)
                }
                val cookie = cookieManager.getCookie(endpointsConfig.webBaseUrl)
                cookiesManager.updateUserFromCookies(cookie, userProvider.currentUser())
                postContent(SettingsState.EmailChanged)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
    }

    override fun changePassword(password: String) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val cookies = changePasswordUC.changePassword(
                    userProvider.currentUser().userId,
                    password,
                    Cookies::class
                )
                val domain = endpointsConfig.webHost
                // Same cookie steps as changeEmail; only the final state differs, Confirmed
                // instead of EmailChanged.
                mapOf(
                    "UC" to cookies.uc,
                    "tkww-access-token" to cookies.tkwwAccessToken,
                    "tkww-refresh-token" to cookies.tkwwRefreshToken,
                    "USER_ID" to userProvider.currentUser().userId,
                    "USER_TIPO" to cookies.userType
                ).forEach {
                    storeCookie(domain, it.key, it.value)
                }
                val cookie = cookieManager.getCookie(endpointsConfig.webBaseUrl)
                cookiesManager.updateUserFromCookies(cookie, userProvider.currentUser())
                // confirmPassword also posts Confirmed, so an observer gets the same state from
                // both operations.
                postContent(SettingsState.Confirmed)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
    }

    /**
     * The community id goes to unlinkAccountUC. On success this posts Reload, the same state
     * updateCommunitySettings posts.
     */
    override fun selectCommunity(id: Int) {
        postWaiting()
        viewModelScope.launch(Dispatchers.IO) {
            try {
                unlinkAccountUC(
                    userProvider.currentUser().userId, id
                )
                postContent(SettingsState.Reload)
            } catch (t: Throwable) {
                postError(t.toViewModelError())
            }
        }
    }

    override fun confirmPassword(password: String) {
        // Runs on the calling thread without a coroutine. Any result other than true posts an
        // Error whose EmailEditState.Error carries null.
        val validationResult = checkPasswordUC(password)
        when (validationResult) {
            true -> postContent(SettingsState.Confirmed)
            else -> postError(EmailEditState.Error(null))
        }
    }

    override fun onCleared() {
        // Ends any verifyEmail subscription still running. ViewModel is named as the supertype
        // whose onCleared then runs.
        compositeDisposable.dispose()
        super<ViewModel>.onCleared()
    }

    /*
    ** LOCAL
    */

    private fun handleUseCaseResult(result: Result<Any, ErrorResponse>) {
        // Success posts Content(Completed) straight to viewState, which is the same as
        // postContent(SettingsState.Completed).
        when (result) {
            is Failure -> postError(result.error.toViewModelError())
            is Success -> viewState.postValue(ViewState.Content(SettingsState.Completed))
        }
    }

    private fun toFailureResult(error: Throwable): Result<Any, ErrorResponse> {
        // Any Throwable, whatever its type, is wrapped as ErrorResponse.Unexpected before
        // toViewModelError sees it.
        return Failure(ErrorResponse.Unexpected(error))
    }

    private fun createStateLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    private fun storeCookie(domain: String, key: String, value: String?) {
        // A null value becomes an empty string, so all five keys are written on every email or
        // password change even when the response leaves some out.
        cookiesManager.setCookie(domain, key, value ?: "")
    }

    private fun postWaiting() {
        // A new Waiting instance is made on each call, while reloadSettings posts the single
        // Loading value instead.
        viewState.postValue(ViewState.Waiting())
    }

    private fun postLoading() {
        viewState.postValue(ViewState.Loading)
    }

    private fun postError(error: ErrorResponse) {
        viewState.postValue(ViewState.Error(error))
    }

    /**
     * postValue can be called from any thread. If two posts arrive before the main thread
     * dispatches, only the last is delivered, so a quick operation may skip its Waiting state.
     */
    private fun postContent(state: Any) {
        viewState.postValue(ViewState.Content(state))
    }
}
