package app.main.viewmodel

import app.launcher.action.LauncherAction
import ads.AdsConfig
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import review.version.AppVersionReviewer
import auth.AuthResult
import auth.AuthSource
import callbacks.AuthListener
import chat.ChatManager
import com.google.gson.Gson
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.consent.onetrust.ConsentManager
import login.dialog.LoginDialog
import disposables.DisposableContainer
import disposables.DisposableContainerImpl
import events.ObservableValue
import flags.FeatureFlags
import flags.HomescreenFlag
import injection.Injectable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.Subject
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import navigation.NavItem
import navigation.MainNavigationController
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.R
import net.wellavik.launcher.data.entities.maintab.MainTabWithContent
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import net.wellavik.launcher.presentation.core.Screen
import app.webview3.WebViewScreen
import net.wellavik.launcher.utils.ConnectivityHelper
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.launcher.utils.DeviceInfo
import notifications.NotificationsManager
import app.tabs2.ProvidersHubFragment
import repository.UserRepository
import session.LoginStateProvider
import tabs.TabUrlResolver
import timber.log.Timber
import toolbar.ToolbarController
import tracking.SessionTracker
import deeplink.UrlOpenChecker
import user.state.UserStateManager
import search.VendorsFragment
import webnavigation.WebNavigator

class MainViewModelImpl(
    @JvmField val sessionStore: AppVersionReviewer,
    @JvmField val consentManager: ConsentManager,
    @JvmField val webNavigator: WebNavigator,
    @JvmField val toolbarController: ToolbarController,
    @JvmField val loginStateProvider: LoginStateProvider,
    @JvmField val loginDialog: LoginDialog,
    @JvmField val analytics: AnalyticsUtils,
    @JvmField val userRepository: UserRepository,
    @JvmField val connectivityHelper: ConnectivityHelper,
    @JvmField val contactsRepository: ContactsExporter,
    @JvmField val tabUrlResolver: TabUrlResolver,
    @JvmField val navigationController: MainNavigationController,
    @JvmField val deviceInfo: DeviceInfo,
    @JvmField val notificationsManager: NotificationsManager,
    @JvmField val chatManager: ChatManager,
    @JvmField val sessionTracker: SessionTracker,
    @JvmField val urlConfig: UrlOpenChecker,
    @JvmField val featureFlags: FeatureFlags,
    @JvmField val cookieManager: UserStateManager,
    @JvmField val preferences: PreferencesProvider,
    @JvmField val featureFlagsManager: HomescreenFlag,
    @JvmField val appUrl: String,
    @JvmField val stringProvider: (Int) -> String,
    @JvmField val lazyAuthSubject: Lazy<Subject<Triple<Boolean, AuthJsGatewayData, String>>>,
    @JvmField val lazyAdsConfig: Lazy<AdsConfig>,
    @JvmField val lazyBadgeCount: Lazy<Int?>,
) : ViewModel(), MainViewModel, DisposableContainer, AuthListener, Injectable, Converter {

    @JvmField
    var isFullscreen: Boolean = false

    @JvmField
    var menuState: NavItem? = null

    @JvmField
    var comesFromIntent: Boolean = false

    lateinit var connectivityListener: ConnectivityHelper.Listener

    @JvmField
    var intent: Intent? = null

    @JvmField
    var tabIndex: Int = 0

    @JvmField
    var badgeCount: Int = 0

    lateinit var connectionChangesDisposable: Disposable

    @JvmField
    var loading: Boolean = false

    @JvmField
    val disposableDelegate = DisposableContainerImpl()

    @JvmField
    var initialized: Boolean = false

    override fun buildGenericUrl(targetUrlJSON: String?, genericPath: String): String = contactsRepository.buildUrl(targetUrlJSON, genericPath)

    override fun setFromIntent(comesFromIntent: Boolean) {
        this.comesFromIntent = comesFromIntent
    }

    override fun getToolbarController(): ToolbarController = toolbarController

    override fun getTabIndex(): Int = tabIndex

    override fun setAppVersion(appVersion: String) {
        sessionStore.lastAppVersionReviewed = appVersion
    }

    /**
     * The order is switch to home, pop to root, then clear history. This way the history cleared
     * belongs to the root screen that ends up current.
     */
    fun goHomeAndReset() {
        navigationController.showHomeTab()
        navigationController.goToRootFragment()

        val currentScreen = navigationController.currentScreen
        if (currentScreen is Screen) {
            // Reset the webview history
            currentScreen.getDeepScreenHandler()?.clearHistory()
        }
    }

    override fun onAuthSuccess(authOutput: AuthResult) {
        getToolbarController().setView("true", false)
        if (authOutput.isSuccess) {
            // A null postSignupLayer is sent as "".
            screenStateStream.emitEvent(LauncherAction.ManagePostSignupLayer(authOutput.postSignupLayer ?: ""))
        }

        // A Facebook result with a non-empty callback goes through evaluateCookies and returns
        // early, so applyCookies is skipped for it.
        if (authOutput.source is AuthSource.Facebook) {
            val callback = authOutput.callback
            if (!callback.isNullOrEmpty()) {
                evaluateCookies(authOutput.cookies, authOutput.callback ?: "")
                return
            }
        }

        applyCookies(authOutput.cookies)
    }

    fun applyCookies(cookies: Cookies?) {
        cookies?.let { cookieManager.setCookiesFromUser(this.urlConfig.getMobileUrl(), this.urlConfig.getNativeInboxUrl(), it) }
        if (this.featureFlagsManager.isEnabled()) {
            // Tab 0 is only re-selected when it is not already current. Its deep fragments are
            // then removed before the home tab is shown.
            if (this.getCurrentTabIndex() != 0) {
                this.screenStateStream.emitEvent(LauncherAction.SelectTab(0))
            }

            navigationController.removeAllDeepFragments(0)
            navigationController.showHomeTab()
        } else {
            // With the flag off, the session is refreshed by loading the app menu page into tab 0
            // instead.
            this.screenStateStream.emitEvent(LauncherAction.LoadUrlOnTab("${this.urlConfig.getMobileUrl()}/app_menu.php", 0))
        }
    }


    override fun openWebView(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean,
        calledFromPlanningTools: Boolean,
        doSilently: Boolean,
    ) {
        // A null or empty url emits nothing.
        url?.let {
            if(it.isNotEmpty()) {
                this.screenStateStream.emitEvent(LauncherAction.CreateWebViewFragmentInNativePart(url, tab, isLastScreenNative, calledFromPlanningTools, doSilently))
            }
        }
    }

    override fun setDeepLinks(array: String?) {
        // The JSON is parsed into DiscussionTypeSelector and split into the welcome message and
        // the discussion types for the layer.
        Gson().fromJson(array, DiscussionTypeSelector::class.java).let {
            val (welcomeMessage, discussionTypes) = it
            screenStateStream.emitEvent(LauncherAction.ShowCreateDiscussionLayer(welcomeMessage, discussionTypes))
        }
    }

    override fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): VendorsFragment {
        // A null title becomes "". The filter setting comes from showFilters().
        val vendorsFragment = VendorsFragment.newInstance(title.orEmpty(), groupId, sectorId, deepLink, stringProvider.invoke(R.string.vendors), showFilters())
        navigationController.addDeepScreen(
            vendorsFragment,
            tabIndex,
            "vendorsFragment"
        )
        return vendorsFragment
    }

    override fun setTabBadge(count: Int) {
        badgeCount = count
    }

    fun getAuthSubject(): Subject<Triple<Boolean, AuthJsGatewayData, String>> = lazyAuthSubject.value


    fun getAdsConfig(): AdsConfig = lazyAdsConfig.value


    fun getStoredBadgeCount(): Int? = lazyBadgeCount.value


    override fun getTabNavigator(): LoginDialog = loginDialog


    override fun getIntent(): Intent? = intent


    override fun getMenuState(): NavItem? = menuState


    override fun getCompositeDisposable(): CompositeDisposable = disposableDelegate.getCompositeDisposable()


    fun hasSamePath(url1: String?, url2: String?): Boolean {
        if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
            val uri = Uri.parse(url1)
            val otherUri = Uri.parse(url2)
            if (uri != null && otherUri != null && !TextUtils.isEmpty(uri.encodedPath) && !TextUtils.isEmpty(otherUri.encodedPath)) {
                return TextUtils.equals(uri.encodedPath, otherUri.encodedPath)
            }
        }
        return false
    }

    fun observeAuthTriple() {
        // The timeout ends the stream if no item arrives within one second. onError swallows that
        // TimeoutException, so later values on the subject are never delivered to this observer.
        getAuthSubject()
            .observeOn(Schedulers.io())
            .timeout(1, TimeUnit.SECONDS)
            .subscribe(object : Observer<Triple<Boolean, AuthJsGatewayData, String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(triple: Triple<Boolean, AuthJsGatewayData, String>) {
                    screenStateStream.emitEvent(
                        LauncherAction.OpenAuthScreen(ObservableValue(Triple(triple.first, triple.second, triple.third)))
                    )
                }

                override fun onComplete() {
                    // No need to implement
                }

                override fun onError(e: Throwable) {
                    // Errors are ignored
                }
            })
    }

    /**
     * The job lives in viewModelScope and is cancelled when the ViewModel is cleared. A script
     * that arrives while the current screen is not a WebViewScreen is dropped, not queued.
     */
    fun observeJavascriptConsent(): Job = viewModelScope.launch {
        consentManager.javascript.collect { consentScript ->
            (getCurrentScreen() as? WebViewScreen)?.getWebView()?.evaluateJavascript(consentScript, null)
        }
    }

    fun selectTabWithContent(mainTabWithContent: MainTabWithContent, position: Int) {

        this.setTabBadgeFor(position)
        val tab = this.getMainTabs()[position] as MainTabWithContent

        mainTabWithContent.title?.invoke()?.let { analytics.trackInWebView(it) }

        // With native flow on, the badge key is the tab's index among content tabs. Otherwise, or
        // when that index is null, homeUri2 is used.
        val tabPositionForBadge = if(featureFlags.isNativeFlowEnabled()) tab.indexInMainTabsWithContent else null
        val badgeId = tabPositionForBadge ?: tab.homeUri2
        setTabBadge(badgeId)

        if(this.isGoogleLoginInProgressScreen(getCurrentScreen())) {
            if ((getCurrentScreen() as? Screen)?.getDeepScreenHandler() != null) {
                (getCurrentScreen() as? Screen)?.getDeepScreenHandler()?.reload()
            }
        }

        val fragments = navigationController.arrayWithInitialTabsFragments

        this.screenStateStream.emitEvent(LauncherAction.HandleSlidingUpPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED))

        // The tab being left is hidden and its handler paused before changeTab runs.
        if(this.isGoogleLoginInProgressScreen(fragments[this.getCurrentTabPosition()])) {
            val tabToHide = fragments[this.getCurrentTabPosition()] as Screen
            tabToHide.setToolbarVisible(false)
            if (tabToHide.getDeepScreenHandler() != null) {
                tabToHide.getDeepScreenHandler()?.pause()
            }
        }

        navigationController.changeTab(this.getCurrentTabPosition(), this.isTabSwitching())

        // Position 1 is expected to hold ProvidersHubFragment. Any other fragment there is left
        // untouched.
        if (position == 1) {
            val fragment = fragments[1]
            if (fragment is ProvidersHubFragment) {
                fragment.attachPresenter(false)
            }
        }

        resetWebViewState()
        updateTabState()
        // Without a menu state the tab is just refreshed. With one, the menu opens only when no
        // user menu is loaded and the call did not come from an intent.
        if (this.getMenuState() == null) {
            this.refreshTab(this.getCurrentTabPosition())
        } else {
            if (getWebNavigator().getMenuData().getUserMenu() == null) {
                this.hideLoading()

                if (!comesFromIntent) {
                    getWebNavigator().openMenu(true)
                }
            }

            // Menu state and comesFromIntent are cleared here so this path runs only once per
            // pending menu.
            this.setMenuState(null)
            this.comesFromIntent = false
            this.refreshTab(this.getCurrentTabPosition())
        }

        // If the page is still loading after the switch, its state is saved and the menu is opened
        // without the first-time flag.
        if(this.isGoogleLoginInProgressScreen(this.getCurrentScreen())) {
            (this.getCurrentScreen() as? Screen)?.getDeepScreenHandler()?.let {
                if(it.isPageLoading()) {
                    it.saveState()
                    getWebNavigator().openMenu(false)
                }
            }
        }
    }

    override fun selectTab(tabIndex: Int, doSilently: Boolean) {
        val screen = homeScreen()
        navigationController.addDeepScreen(
            screen,
            tabIndex,
            "homeScreenFragment",
            doSilently
        )
    }

    override fun saveInactiveTabsState() {
        for (screen in navigationController.arrayWithInitialTabsFragments) {
            if(screen != getCurrentScreen() && isCurrentScreenOrFalse(getCurrentScreen())) {
                val handler = (screen as? Screen)?.getDeepScreenHandler()
                handler?.saveState()
            }
        }
    }

    override fun isLoggedIn(): Boolean = showFilters().isUserLoggedIn()


    override fun loadUrlInTab(url: String?) {
        url?.let {
            // With native flow on, the current tab position is used. Otherwise the tab is resolved
            // from the url against the main tabs. A null url emits nothing.
            this.screenStateStream.emitEvent(LauncherAction.LoadUrlOnTab(url, if(featureFlags.isNativeFlowEnabled()) getTabPosition() else tabUrlResolver.getTabForUrl(url, getMainTabs())))
        }
    }

    override fun updateMessagesCount(numMessages: Int) {
        this.screenStateStream.emitEvent(LauncherAction.UpdateHomeTab(numMessages))
    }

    override fun setFullscreen(fullscreen: Boolean) {
        this.isFullscreen = fullscreen
    }

    override fun isLoading(): Boolean = loading

    fun WebViewScreen.onAuthChanged(
        tabPosition: Int,
        logout: Boolean,
        isCurrentScreen: Boolean,
        isShowingChatDialog: Boolean,
    ) {
        // Branch order matters: logout wins even on the current screen, and the chat dialog is
        // only checked when this is the current screen.
        when {
            logout -> {
                Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging out --> Return to home")
                clearWebHistory()
            }
            !isCurrentScreen -> {
                Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging in & is not current screen --> Reload")
                openProfile()
            }
            isShowingChatDialog -> {
                Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging in & current screen && chat is visible (Possibly register via Chatbot) --> Reload")
                openHome()
            }
            else -> {
                Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging in & is current screen --> Don't do anything")
            }
        }
    }

    fun evaluateCookies(cookies: Cookies?, callback: String) {
        val webView = (navigationController.currentScreen as? WebViewScreen)?.getWebView()
        if (webView != null && cookies != null) {
            val uc = cookies.uc.orEmpty()
            val tkwwAccessToken = cookies.tkwwAccessToken.orEmpty()
            val tkwwRefreshToken = cookies.tkwwRefreshToken.orEmpty()

            // A non-null uc gives the four-argument call. Otherwise uc becomes "" and the two tkww
            // tokens are added as fifth and sixth arguments.
            val script = if (cookies.uc != null) {
                "ensureAppLogin('${cookies.userId}', '${cookies.userType}', '${cookies.phpSessionId}', '$uc');"
            } else {
                "ensureAppLogin('${cookies.userId}', '${cookies.userType}', '${cookies.phpSessionId}', '$uc', '$tkwwAccessToken', '$tkwwRefreshToken');"
            }

            // SetCookie is emitted from the evaluation callback, so it follows the script run. If
            // the current screen is not a WebViewScreen, or cookies is null, nothing is evaluated
            // and SetCookie is never emitted.
            webView.evaluateJavascript(script) { _ ->
                this.screenStateStream.emitEvent(LauncherAction.SetCookie(cookies, callback))
            }
        }
    }

    override fun appFacebookLogin() {
        viewModelScope.launch {
            // The mutex only admits one login at a time. A second call returns at once without
            // touching the mutex, so the finally block only unlocks a lock this call holds.
            if (!loginMutex.tryLock()) return@launch

            try {
                pendingGoogleLoginState = true
                val fbManager = facebookManager

                val token = fbManager.login()
                if (token != null) {
                    val handler = (getCurrentScreen() as? Screen)?.getDeepScreenHandler()
                    if (handler != null) {
                        handler.clearWebViewHistory("${urlConfig.getMobileUrl()}/app_facebook.php?access_token=${token.token}")
                    } else {
                        reloadState()
                    }
                } else {
                    reloadState()
                }
            } catch (e: Throwable) {

                val errorMessage = e.message

                // A continuation that was already resumed is only logged and leaves state alone. A
                // cancel also leaves state alone. Every other failure reloads state, just like a
                // null token.
                if (e is IllegalStateException && errorMessage != null && errorMessage.contains("Already resumed")) {
                    Timber.w(e, "Facebook login continuation already resumed")
                } else if (e !is FacebookManagerError.Canceled) {
                    reloadState()
                }
            } finally {
                // Runs on success, failure and cancel alike, so the flag and the mutex are always
                // released.
                pendingGoogleLoginState = false
                loginMutex.unlock()
            }
        }
    }
}
