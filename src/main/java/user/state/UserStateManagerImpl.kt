/*
 * Tracks whether the user is logged in and drives the screen, push, analytics and backend changes
 * that follow a login or logout. Web content reports its state as text through isLogged and
 * appStats. isLogged stores the flag in preferences, clears the current user on logout, and
 * compares with the user's previous isLogged to choose between a full login or logout path and
 * keepState. Login work is posted to the main thread, where the login cookie is read, the user is
 * updated from it and the device is bound. Logout clears the user, unbinds the device token and
 * emits a logout event.
 */
package user.state

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.CookieManager
import app.auth.api.AuthApiProvider
import app.auth4.CookieStore
import app.base.NativeChatView
import app.billing.TargetingService
import app.domain.DomainConfig
import app.main.viewmodel.MainNavigationView
import app.pusher.PusherUserManager
import user.UserProvider
import app.webview3.DeepNavigationScreen
import me.leolin.shortcutbadger.ShortcutBadger
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import firstlogin.SetFirstLoginTimestampUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as OnboardingCookieStore
import org.json.JSONException
import org.json.JSONObject
import session.SessionManager
import timber.log.Timber

class UserStateManagerImpl(
    private val context: Context,
    private val analyticsUtils: AnalyticsUtils,
    private val setFirstLoginTimestampUC: SetFirstLoginTimestampUseCase,
    private val pusherClient: PusherUserManager,
    private val endpointsConfig: DomainConfig,
    private val userProvider: UserProvider,
    private val nativeChatManager: NativeChatView,
    private val onboardingCookies: OnboardingCookieStore,
    private val serviceUtils: AuthApiProvider,
    private val cookiesManager: CookieStore,
    private val webUtils: WebUrlHandler,
    private val preferencesProvider: PreferencesProvider,
    private val sfmcManager: TargetingService
) : UserStateManager, SessionManager {

    /**
     * Main-looper handler: menu updates and the login and logout completion actions are posted
     * here so they run on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Optional view set by setView; every call on it is a safe call, so view updates are dropped
     * while it is null.
     */
    private var landingActivity: MainNavigationView? = null
    /**
     * In-memory flag written only by setLogged and read by isLogged2; it is separate from the
     * stored preference and from the user entity's isLogged.
     */
    private var isLogged = false

    override fun isLogged2(): Boolean {
        return isLogged
    }

    override fun setView(landingActivity: MainNavigationView?) {
        this.landingActivity = landingActivity
    }

    override fun appStats(action: String?, data: String?) {
        // Continues only when the current screen is a DeepNavigationScreen; any other screen, or
        // no view at all, returns at once.
        var screen: DeepNavigationScreen? = landingActivity?.getCurrentScreen() as? DeepNavigationScreen ?: return
        screen?.getDeepScreenHandler()?.let {
            // A deep handler that can go back nulls the screen, so stats are ignored while the
            // user is navigated inside it.
            if (it.canGoBack()) screen = null
        }

        screen?.let {
            try {
                // A null data becomes the text "null", which is not a JSON object, so parsing
                // throws and ends in the catch below.
                val json = JSONObject(data.toString())
                if (action == "STATS_USER_INFO") {
                    // getBoolean, getString and getInt throw JSONException when a key is missing
                    // or has the wrong type, so one absent field drops the whole update.
                    val isLogged: Boolean = json.getBoolean("isLogged")
                    val urlPerfil: String = json.getString("urlPerfil")
                    val numMessages: Int = json.getInt("numMessages")
                    val urlMessages: String = json.getString("urlMessages")
                    val avatar: String = json.getString("avatar")

                    // avatarColor is the only optional field here; without it the menu user gets a
                    // null color.
                    val avatarColor = if (json.has("avatarColor") && screen != null) {
                        json.getString("avatarColor")
                    } else {
                        null
                    }
                    val nombre: String = json.getString("nombre")
                    // The in-memory flag and tab visibility take the isLegacyWebsiteUser value,
                    // which is false when that key is absent, not the isLogged field read above.
                    setLogged(json.optBoolean("isLegacyWebsiteUser"))
                    val rol: String = json.getString("rol")
                    val user = MoreMenu.User(
                        isLogged,
                        urlPerfil,
                        avatar,
                        nombre,
                        rol,
                        urlMessages,
                        numMessages,
                        avatarColor,
                        json.optBoolean("isLegacyWebsiteUser")
                    )
                    // Posted to the main thread because the menu and header changes are view
                    // updates.
                    handler.post(
                        updateMenuUser(user)
                    )
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Returns a deferred action instead of acting, so the caller chooses the thread; the action
     * refreshes the more-menu user and the header's login state, avatar and message count.
     */
    private fun updateMenuUser(user: MoreMenu.User): () -> Unit = {
        landingActivity?.updateMoreMenuUser(user)
        landingActivity?.setUserInfo(
            user.isLogged,
            user.avatarUrl,
            user.messagesCount
        )
    }

    fun bindUser(userEntity: UserEntity) {
        // Without a device token nothing is bound, unsubscribed or opened.
        userEntity.deviceToken?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // A null or non-numeric userId throws inside the try (from !! or toInt) and is
                    // only logged, the same as a network failure.
                    serviceUtils.authApi.bindUser(userEntity.userId?.toInt()!!, token)
                    Timber.tag("LauncherUsersAndroid").d("bindUser success")
                } catch (throwable: Throwable) {
                    Timber.tag("LauncherUsersAndroid").e(throwable, "bindUser failure")
                }
            }
            // These run right after the coroutine is launched and do not wait for the bind request
            // to finish.
            pusherClient.unsubscribeUser()
            landingActivity?.openWebsiteById(userEntity.userId)
        }
    }

    private fun trackLoginEvent(logout: Boolean, calledAtAppStart: Boolean) {
        analyticsUtils.track(if (logout) "logout" else "login")
        // The same flags feed web URL handling: logout is true on the logout path and false after
        // login.
        webUtils.handleLogout(logout, calledAtAppStart)
    }

    /**
     * Reads the web view cookies for the login URL when the login came from the login dialog, and
     * for the home URL otherwise; the result is null when there are none.
     */
    private fun getLoginCookie(fromLoginDialog: Boolean): String? {
        return CookieManager.getInstance().getCookie(
            if (fromLoginDialog) {
                endpointsConfig.loginUrl
            } else {
                endpointsConfig.homeUrl
            }
        )
    }

    fun updateLoginState(
        currentUser: UserEntity,
        isLogged: Boolean,
        fromLoginDialog: Boolean,
        calledAtAppStart: Boolean
    ) {
        // Called only when the logged state changed: true runs the posted login path and false the
        // logout path, and the entity's isLogged is updated afterwards.
        if (isLogged) postLogin(currentUser, fromLoginDialog, calledAtAppStart) else manageUserHasLogout(
            currentUser,
            calledAtAppStart
        )
        currentUser.isLogged = isLogged
        landingActivity?.setNotificationsEnabled(isLogged)
    }

    /**
     * Used when the state did not change, and by logout: a logged user gets the website for the
     * user id stored in the home URL cookies, and otherwise the stored guid is cleared.
     */
    fun keepState(isLogged: Boolean) {
        Timber.tag("LauncherUsersAndroid")
            .d("User has kept state: $isLogged")
        if (isLogged) {
            landingActivity?.openWebsiteById(
                cookiesManager.getUserId(
                    endpointsConfig.homeUrl
                )
            )
        } else {
            landingActivity?.storeGuid(null)
        }
    }

    fun postLogin(currentUser: UserEntity, fromLoginDialog: Boolean, calledAtAppStart: Boolean) {
        // Login completion is deferred to the main thread, so the cookie read and the binding
        // happen there, not during this call.
        handler.post(
            onLoginCompleted(fromLoginDialog, currentUser, calledAtAppStart)
        )
    }

    fun manageUserHasLogout(currentUser: UserEntity?, calledAtAppStart: Boolean) {
        Timber.tag("LauncherUsersAndroid").d("User has logged out")
        // Cookies and chat notifications are cleared, logout tracking is posted, the badge count
        // is removed, the token is unbound in the background, push is unsubscribed, and finally
        // logoutEvents emits true.
        currentUser?.resetCookiesInLogout()
        nativeChatManager.clearNotifications()
        handler.post(
            onLogoutCompleted(calledAtAppStart)
        )
        ShortcutBadger.removeCount(context)
        // Without a device token the backend unbind is skipped, but the remaining steps still run.
        currentUser?.deviceToken?.let { token ->
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    serviceUtils.authApi.unbindUser(token)
                    Timber.tag("LauncherUsersAndroid").d("unbindUser success")
                } catch (throwable: Throwable) {
                    Timber.tag("LauncherUsersAndroid").e(throwable, "unbindUser failure")
                }
            }
        }
        pusherClient.unsubscribeUser()
        userProvider.logoutEvents().value.onNext(true)
    }

    fun saveLoggedPreference(isLogged: Boolean) {
        // Uses the same key that isStoredLogged reads back.
        preferencesProvider.putBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY", value = isLogged)
    }

    fun clearUserSession(isLogged: Boolean) {
        // Does nothing for a logged user; otherwise it drops the onboarding cookie and resets the
        // current user, with userId set to "0" rather than null.
        if (!isLogged) {
            onboardingCookies.setCookie(null)
            val user = userProvider.currentUser()
            user.isLogged = false
            user.uc = null
            user.tkwwAccessToken = null
            user.tkwwRefreshToken = null
            user.userId = "0"
            user.userType = null
        }
    }

    override fun logout() {
        // Runs the logged-out steps without comparing against the previous state; because
        // updateLoginState is not called, there is no device unbind and no logout event here.
        saveLoggedPreference(false)

        // State actions
        clearUserSession(false)
        keepState(false)

        sfmcManager.logout()
    }
    override fun setLogged(value: Boolean) {
        // Also shows or hides the tabs when a view is attached.
        this.isLogged = value
        this.landingActivity?.setTabsVisible(value)
    }
    override fun isLogged(message: String?, fromLoginDialog: Boolean, calledAtAppStart: Boolean) {
        // Only the exact text "true" counts as logged in; null or any other text is treated as
        // logged out.
        val isLogged = "true" == message
        saveLoggedPreference(isLogged)
        // The view receives the negation of the parsed flag.
        landingActivity?.setLoggedState(!isLogged)

        // State actions
        val isPreviousLogged = userProvider.currentUser().isLogged
        clearUserSession(isLogged)
        // Different user situation
        if (isPreviousLogged != isLogged) {
            updateLoginState(userProvider.currentUser(), isLogged, fromLoginDialog, calledAtAppStart)
        } else {
            keepState(isLogged)
        }

        if (isLogged) {
            // The targeting service gets the current user id on login and is told to log out
            // otherwise.
            sfmcManager.setUserId(userProvider.currentUser().userId)
        } else {
            sfmcManager.logout()
        }
    }

    override fun isStoredLogged(): Boolean {
        return preferencesProvider.getBoolean(key = "PREFERENCE_KEY_IS_LOGGED_KEY")
    }

    private fun onLogoutCompleted(calledAtAppStart: Boolean): () -> Unit {
        return {
            trackLoginEvent(true, calledAtAppStart)
        }
    }

    private fun onLoginCompleted(
        fromLoginDialog: Boolean,
        currentUser: UserEntity,
        calledAtAppStart: Boolean
    ): () -> Unit {
        return {
            // With no cookie all login actions are skipped, but loginEvents still emits true
            // below.
            getLoginCookie(fromLoginDialog)?.let { cookie ->
                Timber.tag("LauncherUsersAndroid").d("User has logged in")
                preferencesProvider.putBoolean(key = "TutorialActivity\$Show", value = true)

                // User actions
                setFirstLoginTimestampUC()
                // The user is updated from the cookie before tracking and binding, and bindUser
                // then reads the user's device token and id.
                cookiesManager.updateUserFromCookies(cookie, currentUser)
                trackLoginEvent(false, calledAtAppStart)
                bindUser(currentUser)
            }
            userProvider.loginEvents().value.onNext(true)
        }
    }
}
