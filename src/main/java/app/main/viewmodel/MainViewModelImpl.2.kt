package app.main.viewmodel

import android.content.DialogInterface
import android.content.Intent
import android.net.NetworkInfo
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appevents.AppEvent
import appevents.PayloadEvent
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.google.android.material.tabs.TabLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.webview.TkwwWebView
import app.consent.onetrust.ConsentManager
import app.chat.view.ConversationView
import cookiestore.CookieStore
import app.capabilities.Dismissible
import dispatch.EventDispatcher
import app.domain.DomainConfig
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import app.launcher.action.LauncherAction
import app.vendors.location.VendorsLocationManager
import app.messages.viewmodel.MessagesViewState
import app.launcher.moremenu.MoreMenuPanel
import navigation.FlatNavItem
import navigation.LinkNavItem
import navigation.NavItem
import navigation.PlainNavItem
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.LinkHandler
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlMatcher
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthCookieProvider
import app.ui.feedback.OneShotEvent
import org.json.JSONArray
import pendingnavigation.PendingNavigation
import app.dalrerio.PlannerNavigationController
import app.tabs2.ProvidersHubFragment
import app.pusher.PusherUserManager
import resources.R
import review.version.AppVersionReviewer
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import screens.WebViewHostScreen
import app.webview3.WebViewScreen
import settings.AppSettings
import app.tabs.TabListBuilder
import user.UserProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.core.component.KoinComponent
import timber.log.Timber
import com.google.gson.Gson

/**
 * View model behind the main launcher screen. It drives tab selection, login results, session
 * cookies, downloads and connectivity, and reports back through launcher actions.
 */
class MainViewModelImpl(
    private val appVersionReviewer: AppVersionReviewer,
    private val consentManager: ConsentManager,
    private val moreMenuPanel: MoreMenuPanel,
    private val conversation: ConversationView,
    private val analyticsUtils: AnalyticsUtils,
    private val vendorsLocationManager: VendorsLocationManager,
    private val appSettings: AppSettings,
    private val downloadHelper: DownloadHelper,
    private val plannerNavigationController: PlannerNavigationController,
    private val deepLinkManager: DeepLinkManager,
    private val urlManager: UrlManager,
    private val urlMatcher: UrlMatcher,
    private val eventDispatcher: EventDispatcher,
    private val pusherUserManager: PusherUserManager,
    private val messagesViewState: MessagesViewState,
    private val tabListBuilder: TabListBuilder,
    private val domainConfig: DomainConfig,
    private val userProvider: UserProvider,
    private val authCookieProvider: AuthCookieProvider,
    private val cookieStore: CookieStore,
    private val linkHandler: LinkHandler,
    private val preferencesProvider: PreferencesProvider,
    private val facebookManager: FacebookManager,
    private val getPanelState: () -> SlidingUpPanelLayout.PanelState,
    private val isMenuOpen: () -> Boolean,
    private val getTab: (Int) -> TabLayout.Tab?,
    private val appUrl: String,
    private val lock: n50.a_2
) : ViewModel(), MainViewModel, SchedulingSubscriber by DefaultSchedulingSubscriber(), Dismissible, KoinComponent, Converter {

    private var arePopupsShowing: Boolean = false
    private var pendingNavigation: PendingNavigation? = null
    private var isGoogleLoginInProgress: Boolean = false
    private lateinit var downloadListener: DownloadHelper.Listener
    private var pendingIntent: Intent? = null
    private lateinit var connectionChangesDisposable: Disposable
    // Index of the tab that reselecting the "more" tab returns to.
    private var lastContentTabIndex: Int = 0
    private var isNavigationLocked: Boolean = false

    private fun onTrackingInfoUrl(url: String) {
        openTrackingInfo(url)
    }

    private fun onAppEvent(event: AppEvent) {
        if (event is PayloadEvent) {
            eventDispatcher.dispatch(event.payload())
        }
    }

    private fun reloadCurrentWebView() {
        val screen = getCurrentScreen() as? WebViewHostScreen
        screen?.webViewController()?.reload()
    }

    // Reselecting the "more" tab sends the user back to the last tab that shows content
    private fun onTabReselected(item: NavItem) {
        if (item is PlainNavItem) {
            // The log tag and message are kept exactly as written, so existing log filters still
            // match.
            Timber.tag("LauncherUsersAndroid")
                .d("Reselecting MoreMenu tab. Moving to lastTabWithContent tab: " + lastTabWithContent())
            launcherActions().emitAction(LauncherAction.SelectTab(lastTabWithContent()))
        }
    }

    private fun moreMenuTabIndex(): Int? =
        tabs().indexOfFirst { it is PlainNavItem }.takeUnless { it == -1 }

    private fun createActionsFlow(): MutableSharedFlow<LauncherAction> = MutableSharedFlow()

    // Stores the session cookies received at login and publishes the resulting login state
    private fun syncSessionCookies() {
        val cookie = authCookieProvider.currentCookie()
        // New cookies are only written when the provider holds one. The login check below still
        // reads the store, so a session saved earlier still counts as logged in.
        if (cookie != null) {
            val cookies = Cookies(cookie.phpSessionId, cookie.uc, cookie.tkwwAccessToken,
                    cookie.tkwwRefreshToken, cookie.userId, cookie.userType)
            val baseUrl = domainConfig.baseUrl()
            val cookieDomain = domainConfig.cookieDomain()
            cookieStore.saveCookies(baseUrl, cookieDomain, cookies)
        }
        val cookieDomain = domainConfig.cookieDomain()
        if (cookieStore.hasSession(cookieDomain)) {
            // The return stops the "false" notification below from following a "true" one.
            userStateManager().notifyLoginState("true", false, true)
            return
        }
        userStateManager().notifyLoginState("false", false, true)
    }

    private fun evaluateLoginScript(view: TkwwWebView, script: String, cookies: Cookies) {
        // Cookies are saved only once the script has run. The session is then refreshed before the
        // user is reloaded, so the reload sees the stored cookies.
        view.evaluateJavascript(script) {
            cookieStore.saveCookies(domainConfig.baseUrl(), domainConfig.cookieDomain(), cookies)
            refreshSession(false)
            reloadUser()
        }
    }

    private fun createSubject() = PublishSubject.create()

    // Errors become a Failure value instead of an error signal, so the chain ends with a result
    // both ways.
    private fun googleLoginErrorToFailure(throwable: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun goBackAndUpdateNavigation() {
        plannerNavigationController.goToPreviousFragment()
        updateNavigation()
    }

    private fun onNavigationChanged() {
        updateNavigation()
    }

    private fun onGoogleLoginFinished() {
        // Both the Google and the social login finish by clearing this flag.
        isGoogleLoginInProgress = false
    }

    private fun onUnreadMessagesChanged(numMessages: Int) {
        setUnreadMessages(numMessages)
        updateNavigation()
    }

    private fun onGoogleLoginResult(result: Result<*, *>) {
        if (result is Success) {
            val screen = getCurrentScreen() as? WebViewHostScreen
            // A Success value must be a UserInfo, or the cast throws.
            screen?.webViewController()?.loadUrl(
                domainConfig.baseUrl() + "/auth/google/login/app?idToken=" + (result.value as UserInfo).accessToken
            )
        } else if (result is Failure && result.error !is GoogleManagerError.Canceled) {
            launcherActions().emitAction(
                LauncherAction.ShowError(LauncherAction.ShowError.Message.Resource(R.string.error_unexpected), 1)
            )
        }
    }

    private fun onOpenUrlRequested(url: String) {
        launcherActions().emitAction(LauncherAction.OpenUrl(url))
    }

    private fun onChatVisibilityChanged(isVisible: Boolean) {
        launcherActions().emitAction(LauncherAction.ChatVisibilityChanged(isVisible, conversationView().chatState()))
    }

    private fun onUserChanged(user: MoreMenu.User?) {
        // A null user counts as logged out with 0 messages. The count action below receives the
        // raw value, which may be null.
        updateMoreMenu(user != null && user.isLogged, user?.avatarUrl, user?.messagesCount ?: 0)
        launcherActions().emitAction(LauncherAction.UpdateMessagesCount(user?.messagesCount))
        userStateManager().setLegacyWebsiteUser(user != null && user.isLegacyWebsiteUser)
    }

    private fun socialLoginErrorToFailure(throwable: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun selectFifthTab() {
        // Tab indexes start at 0, so 4 is the fifth tab.
        launcherActions().emitAction(LauncherAction.SelectTab(4))
    }

    private fun onSocialLoginFinished() {
        isGoogleLoginInProgress = false
    }

    private fun myToolsTabIndex(): Int? =
        tabs().indexOfFirst { it is LinkNavItem }.takeUnless { it == -1 }

    // Hands the access token to the web page; the callback is passed as a JSON string or null
    private fun onSocialLoginResult(callback: String?, result: Result<*, *>) {
        if (result is Success) {
            val screen = getCurrentScreen() as? WebViewHostScreen
            // The token is placed inside single quotes. With a null callback the script reads
            // socialLoginDone('<token>', '1', null).
            screen?.webViewController()?.executeJavascript(
                "socialLoginDone('" + (result.value as UserInfo).accessToken + "', '1', " +
                        (if (callback != null) Gson().toJson(callback) else null) + ")"
            )
        } else if (result is Failure && result.error !is GoogleManagerError.Canceled) {
            launcherActions().emitAction(
                LauncherAction.ShowError(LauncherAction.ShowError.Message.Resource(R.string.error_unexpected), 1)
            )
        }
    }

    private fun requestContentRefresh() {
        launcherActions().emitAction(LauncherAction.RefreshContent)
    }

    private fun onContactsImported(callback: String?, contacts: JSONArray) {
        launcherActions().emitAction(LauncherAction.ContactsImported(contacts, callback))
    }

    private fun onProvidersHubLogin(providersHubFragment: ProvidersHubFragment) {
        val listener = DialogInterface.OnCancelListener {
            // The fragment hears about a cancel 500 ms later, on the main thread.
            Handler(Looper.getMainLooper()).postDelayed({ providersHubFragment.onLoginCancelled() }, 500L)
        }
        loginDialog().show({
            // Runs on the main thread. The login state is updated before the fragment is told, and
            // the dialog is closed last.
            Handler(Looper.getMainLooper()).post {
                userStateManager().updateLoginState("true", true)
                providersHubFragment.onLoginSuccess()
                loginDialog().dismiss()
            }
        }, null, listener, false)
    }

    private fun onContactsImportFailed(th: Throwable) {
        launcherActions().emitAction(LauncherAction.ContactsImportFailed(th))
    }

    private fun onFileDownloaded(file: File) {
        openDownloadedFile(file, downloadResultListener())
    }

    private fun onDownloadFailed(e: Throwable) {
        handleDownloadError(e)
    }

    override fun setPendingNavigation(pendingNavigation: PendingNavigation?) {
        this.pendingNavigation = pendingNavigation
    }

    fun subtractUnreadMessages(numMessagesToSubtract: Int) {
        // The count is read from the badge of tab 0, and is 0 when that tab or badge is missing.
        // For example, 5 unread minus 2 gives 3. The result is not clamped, so 1 minus 3 gives -2.
        val unreadMessages = getTab(0)?.badge?.number ?: 0
        setUnreadMessages(unreadMessages - numMessagesToSubtract)
    }

    fun onTabSelected(position: Int) {
        // Taps are ignored while the menu is open. The position must be a valid index into tabs(),
        // or the lookup throws.
        if (!isMenuOpen()) {
            when (val item = tabs()[position]) {
                is FlatNavItem -> onMainTabSelected(item, position)
                is LinkNavItem -> onMyToolsTabSelected(item)
                is PlainNavItem -> onMoreMenuTabSelected(item)
            }
        }
    }

    override fun appForceImportContacts(errorCallback: String?, targetUrlJson: String?) {
        // The coroutine belongs to viewModelScope, so it is cancelled when the view model is
        // cleared.
        viewModelScope.launch(Dispatchers.Main) {
            importContacts(errorCallback, targetUrlJson)
        }
    }

    override fun setPendingIntent(pendingIntent: Intent?) {
        this.pendingIntent = pendingIntent
    }

    override fun currentWebViewScreen(): WebViewScreen? {
        return if (getCurrentScreen() is WebViewScreen) getCurrentScreen() as WebViewScreen
        else null
    }

    override fun observeConnectivity(observer: Observable<Connectivity>) {
        try {
            // The subscription runs on the io scheduler and the callbacks run on the main thread.
            // Updating the view state and reconnecting depend on that.
            observer.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Connectivity> {
                        override fun onSubscribe(d: Disposable) {
                            // Set only once subscribed. Reading the lateinit field before that
                            // throws.
                            connectionChangesDisposable = d
                        }

                        override fun onNext(connectivity: Connectivity) {
                            // Only CONNECTED counts as online. CONNECTING and every other state
                            // post an error event with true.
                            val isConnected = connectivity.state() == NetworkInfo.State.CONNECTED
                            messagesViewState.connectionErrorEvent().value = OneShotEvent(!isConnected)
                            if (isConnected) {
                                // Pusher is asked to reconnect on each connected update, including
                                // repeated ones.
                                pusherUserManager.reconnect()
                            }
                        }

                        override fun onComplete() {}

                        override fun onError(e: Throwable) {
                        }
                    })
        } catch (e: Exception) {
        }
    }
}
