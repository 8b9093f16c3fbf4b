package app.main.viewmodel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.NetworkInfo
import android.os.Bundle
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import actions.ActionQueue
import app.chat.view.ConversationView
import app.pusher.PusherUserManager
import app.pusher2.ConciergePayload
import app.pusher2.JsonPayload
import app.pusher2.PusherPayload
import chat.state.MessageFlags
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import json.relay.JsonRelay
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import app.consent.onetrust.ConsentManager
import app.domain.DomainConfig
import app.launcher.action.LauncherAction
import app.launcher.action.ScreenModel
import app.launcher.action.UrlSource
import app.launcher.moremenu.MoreMenuPanel
import app.navigation.PlannerNavigationController
import app.di.factories.HomeScreenFragment
import app.webactions.WebActions
import app.auth4.CookieStore
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import flags.HomescreenFlag
import net.wellavik.core.core_domain_user.managers.Cookies
import app.webview3.WebViewScreen
import authcontract.AuthResult
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import app.tabs.TabListBuilder
import navigation.FlatNavItem
import navigation.LinkNavItem
import navigation.NavItem
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.NotificationHelper
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState.SessionState
import org.json.JSONArray
import org.json.JSONObject
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import resources.StringResources
import search.VendorsFragment
import ui.selection.Selection2
import user.state.UserStateManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.billing.AlternativeBillingManager
import flags.FeatureFlags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.URL
import net.wellavik.launcher.R
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import net.wellavik.launcher.presentation.screens.main.MainActivity

/**
 * The main screen's view model while the full one (MainViewModelImpl) is out of the build: it
 * keeps the tabs and their state, moves the tab controller, and sends the screen its actions
 * through [screenStateStream]. The web bridge's members that only the full view model carries out
 * (sign-in providers, uploads, geolocation) do nothing here.
 *
 * The tabs are TabListBuilder's (as the full view model's), for the country and the session.
 */
class MainNavigationViewModel(
    private val context: Context,
    private val domainConfig: DomainConfig,
    private val navigationController: PlannerNavigationController,
    private val getMainTabs: TabListBuilder,
    private val isSignedIn: () -> Boolean,
) : MainNavigationView, KoinComponent {

    override val compositeDisposable = CompositeDisposable()

    override val screenStateStream = ActionQueue<LauncherAction>()

    override val navigationHistory: MutableList<Int> = mutableListOf()

    private val tabs: List<NavItem> by lazy { getMainTabs.buildTabs() }
    /** The inbox's tab: the one of its section, after the link tab where the country has one. */
    private val inboxTab get() = tabs.indexOfFirst { (it as? FlatNavItem)?.indexInMainTabsWithContent == INBOX_TAB }

    private var pendingTabIndex: Int? = null
    private var programmaticTabSelection = false
    private var tabClicked = false
    private var tabSwitching = false
    private var shouldReload = false
    private var view: Context? = null

    private fun send(action: LauncherAction) = screenStateStream.emitEvent(action)

    // Tabs
    override fun getCards(): List<NavItem> = tabs
    override fun getTabCount() = tabs.size
    override fun hasTabs() = tabs.isNotEmpty()
    override val tabPosition: Int get() = navigationController.currentIndex
    override fun getCurrentTabIndex() = navigationController.currentIndex
    override fun getTabIndex() = navigationController.currentIndex
    override fun getCurrentScreen(): DeepScreen = navigationController.currentScreen
    override fun pendingTabIndex() = pendingTabIndex
    override fun restoreTabIndex(tabIndex: Int) {
        pendingTabIndex = tabIndex
    }
    override fun clearSavedTabId() {
        pendingTabIndex = null
    }
    override fun isProgrammaticTabSelection() = programmaticTabSelection
    override fun setProgrammaticTabSelection(programmatic: Boolean) {
        programmaticTabSelection = programmatic
    }
    override fun setTabClicked(clicked: Boolean) {
        tabClicked = clicked
    }
    override fun setTabSwitching(isTabSwitching: Boolean) {
        tabSwitching = isTabSwitching
    }

    /** Shows the tab's screens; the tab left is kept in the history that back returns through. */
    override fun selectTab(position: Int) {
        // The tools tab opens the tools sheet and the bar stays on the tab shown (the full view model's onMyToolsTabSelected).
        (tabs.getOrNull(position) as? LinkNavItem)?.let { tools ->
            send(LauncherAction.SelectTab(navigationController.currentIndex))
            tools.tracking?.let { get<AnalyticsUtils>().trackInWebView(it()) }
            return send(LauncherAction.OpenSettings)
        }
        val index = (tabs.getOrNull(position) as? FlatNavItem)?.indexInMainTabsWithContent ?: position
        if (index == navigationController.currentIndex || index !in navigationController.mainTabsWithContent.indices) return
        navigationHistory.add(navigationController.currentIndex)
        navigationController.changeTab(index)
    }
    /** The home screen stacked on the tab (the router's move to the home page). */
    override fun selectTab(tabIndex: Int, doSilently: Boolean) =
        navigationController.addDeepScreen(getHomeScreen(), tabIndex, "homeScreenFragment", doSilently)
    override fun switchTab(tabIndex: Int, doSilently: Boolean) = setSelectedTab(tabIndex)
    /** Selects a tab from here (the router's moves): the tab bar follows without selecting it again. */
    override fun setSelectedTab(numTab: Int) {
        val before = navigationController.currentIndex
        selectTab(numTab)
        if (navigationController.currentIndex == before) return
        programmaticTabSelection = true
        send(LauncherAction.SelectTab(numTab))
    }
    override fun onTabReselected(position: Int) = navigationController.goToRootFragment()

    /** Back goes down the tab's stack, then to the tab seen before, and leaves the app from the first one. */
    override fun onBackPressed() {
        when {
            !navigationController.isTabInRootPage(navigationController.currentIndex) -> navigationController.goToPreviousFragment()
            navigationHistory.isNotEmpty() -> {
                val previous = navigationHistory.removeAt(navigationHistory.lastIndex)
                navigationController.changeTab(previous)
                programmaticTabSelection = true
                send(LauncherAction.SelectTab(previous))
            }
            else -> send(LauncherAction.ExitApp)
        }
    }

    // Pages
    override fun handleNewUrl(urlString: String, tabIndex: Int, urlSource: UrlSource) =
        send(LauncherAction.LoadUrlOnTab(urlString, tabIndex))
    override fun openUrl(url: String?) {
        url?.let { send(LauncherAction.HandleLaunchUrl(it)) }
    }
    /** A tab page's start; the full view model offers its chat or reviews layer here, and the page is not opened again. */
    override fun loadUrl(url: String?) = Unit
    override fun openPage(page: String?) = openUrl(page)
    override fun openWebUrl(url: String?, type: String) = openUrl(url)
    override fun openExternalLink(url: String?, tracking: String?) = send(LauncherAction.OpenWithExternalActivity(url))
    override fun preloadUrl(url: String) = Unit
    override fun reloadPage() = send(LauncherAction.ReloadPage)
    override fun refreshPage() = send(LauncherAction.ReloadPage)
    override fun reload() = send(LauncherAction.ReloadPage)
    override fun setShouldReload(shouldReload: Boolean) {
        this.shouldReload = shouldReload
    }
    /** A login or logout the session saw (the flag is the logout): every screen follows it. */
    override fun reloadAllFragments(reload: Boolean) = onLogoutChanged(reload)
    override fun clearCache() {
        navigationController.getAllWebScreens().forEach { it.webView?.clearCache(true) }
    }
    override fun isWebViewVisible() = navigationController.currentScreen is WebViewScreen
    override fun isActiveTabFragment() = navigationController.isTabInRootPage(navigationController.currentIndex)
    override fun getTabBarState(): WebViewScreen? = navigationController.currentScreen as? WebViewScreen
    override fun getJavascriptInterfaceManager(): WebActions? =
        (navigationController.tabItems.getOrNull(navigationController.currentIndex) as? WebViewScreen)
            ?.getDeepScreenHandler()?.getJavascriptInterfaceManager()
    override fun appWebViewGoToTop() = send(LauncherAction.BackPressed)
    override fun buildGenericUrl(targetUrlJSON: String?, genericPath: String): String =
        runCatching { JSONObject(targetUrlJSON.orEmpty()).getString("url") }.getOrNull()
            ?: (domainConfig.baseUrl + genericPath)
    override fun shouldOverrideUrl(currentURL: URL?, nextURL: URL) = domainConfig.rootDomain.removePrefix(".").let { root ->
        nextURL.host != root && !nextURL.host.endsWith(".$root")
    }
    override val deepLinkScreen: DeepScreen get() = navigationController.currentScreen

    // What the screen shows
    override fun navigateTo(screen: ScreenModel) = send(LauncherAction.OpenConsent(screen))
    override fun showMessage(message: String?, type: String?) =
        send(LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Text(message), Toast.LENGTH_SHORT))
    override fun setMessageCount(numMessages: Int) = send(LauncherAction.UpdateHomeTab(numMessages))
    override fun updateCounter(counter: Int) = send(LauncherAction.ChangeBadge(counter))
    override fun setTabBadge(count: Int) = send(LauncherAction.UpdateBadgeValue(count))
    override fun setTabsVisible(visible: Boolean) = send(LauncherAction.SetTabHostEnabled(visible))
    override fun createPushNotification(title: String?, message: String?, url: String?) =
        send(LauncherAction.CreatePushNotification(title, message, url))
    override fun showPostSignupLayer(name: String) = send(LauncherAction.ManagePostSignupLayer(name))
    override fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?) =
        send(LauncherAction.ShareContent(dialogTitle, type, textToShare, subject))
    override fun openConcierge(javascript: String?, conciergeAvatar: String?) = send(LauncherAction.ReloadChatDialog(false))
    override fun onDiscussionClicked() = send(LauncherAction.OpenSettings)
    override fun handleJsonArray(jsonArray: JSONArray?) = get<app.messages.viewmodel.MessagesViewState>().jsonList.postValue(app.ui.feedback.OneShotEvent(jsonArray))
    override fun setContacts(contacts: JSONArray?) = Unit

    // Session
    override val isLoggedIn: Boolean get() = isSignedIn()
    /** The user's confirmed logout: the session ends, the header shows a guest and the screens follow. */
    override fun logout() {
        getToolbarController().logout()
        setUserInfo(false, "", 0)
        onLogoutChanged(true)
    }
    override fun cancelLogout(activity: Activity) = Unit
    override fun reloadUser() = send(LauncherAction.ReloadChatDialog(!isLoggedIn))
    override fun getToolbarController(): UserStateManager = get()
    override fun getMenucontroller(): ConversationView = chatBubble

    private val chatBubble: ConversationView by lazy {
        get<ConversationView> { parametersOf(view) }.also { it.setMainViewModel(this) }
    }
    /** The screen's more menu panel. */
    override val webNavigator: MoreMenuPanel? get() = (view as? MainActivity)?.menuController

    override fun onLogoutChanged(logout: Boolean) {
        // On logout the secondary deep fragments are removed and the home tab is shown before any
        // screen is told about the change.
        if (logout) {
            send(LauncherAction.ReloadPage)
            navigationController.run {
                removeAllDeepFragments()
                showHomeTab()
            }
        }
        // Native screens refresh only if they implement the Callback, and the rest are skipped.
        navigationController.getAllScreensDeepNavigation().forEachIndexed { identifier, deepScreen ->
            when (deepScreen) {
                is WebViewScreen -> deepScreen.onAuthChanged(identifier, logout, deepScreen == navigationController.currentScreen, getMenucontroller().isWebViewVisible())
                else -> (deepScreen as? DeepNavigationController.Callback)?.onReturnFromScreen(true)
            }
        }
        // The chat dialog is reloaded on login as well as logout.
        send(LauncherAction.ReloadChatDialog(logout))
    }

    // Branch order matters: logout wins even on the current screen, and the chat dialog is only
    // checked when this is the current screen.
    private fun WebViewScreen.onAuthChanged(tabPosition: Int, logout: Boolean, isCurrentScreen: Boolean, isShowingChatDialog: Boolean) {
        when {
            logout -> clearWebViewHistory()
            !isCurrentScreen || isShowingChatDialog -> getWebView()?.reload()
            else -> Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging in & is current screen --> Don't do anything")
        }
    }
    /** The native sign-in's result: the session is logged in, a registration greets the user, and the cookies reach the pages. */
    override fun onAuthSuccess(authOutput: AuthResult) {
        getToolbarController().isLogged("true", false)
        if (authOutput.isRegister) {
            // A null name is sent as "".
            send(LauncherAction.ManagePostSignupLayer(authOutput.userName ?: ""))
        }
        applyCookies(authOutput.cookies)
    }

    private fun applyCookies(cookies: Cookies) {
        get<CookieStore>().setCookiesFromUser(domainConfig.mobileUrl, domainConfig.rootDomain, cookies)
        if (get<HomescreenFlag>().isEnabled) {
            // Tab 0 is only re-selected when it is not already current. Its deep fragments are
            // then removed before the home tab is shown.
            if (getCurrentTabIndex() != 0) send(LauncherAction.SelectTab(0))
            navigationController.removeAllDeepFragments(0)
            navigationController.showHomeTab()
        } else {
            // With the flag off, the session is refreshed by loading the app menu page into tab 0.
            send(LauncherAction.LoadUrlOnTab("${domainConfig.mobileUrl}/app_menu.php", 0))
        }
    }

    // The session tells this screen of the user's state.
    init {
        getToolbarController().setView(this)
    }

    // The screen's life
    override fun attachView(context: Context) {
        view = context
        observeJavascriptConsent(context)
        restartActivity()
        loadMoreMenuUser()
    }

    /** The more menu's load: its user goes to the header, and a forced open shows the panel once the menu is there. */
    private fun loadMoreMenuUser() {
        webNavigator!!.setMoreMenuCallbacks({ user -> updateMoreMenuUser(user) }, { webNavigator!!.expandPanel() })
    }

    /**
     * A more menu link opens in the current tab when the new navigation is on, else in tab 0; its
     * label is tracked after the URL is opened, and only when it is not empty.
     */
    private fun trackMoreMenuUrl(text: String?, label: String?) = text?.let { url ->
        val currentTabIndex = navigationController.currentIndex.takeIf { get<FeatureFlags>().isNavigationV2Enabled }
        handleNewUrl(url, currentTabIndex ?: DEFAULT_TOP_TAB, UrlSource.MORE_MENU)
        label?.takeIf { it.isNotEmpty() }?.let { get<AnalyticsUtils>().trackInWebView(it) }
    }

    /** The consent script goes to the page on screen, while the screen lives; one that comes while no page is on screen is dropped. */
    private fun observeJavascriptConsent(screen: Context) = (screen as LifecycleOwner).lifecycleScope.launch {
        get<ConsentManager>().javascript.collect { consentScript ->
            (navigationController.mainTabsWithContent.getOrNull(tabPosition)?.lastOrNull() as? WebViewScreen)?.getWebView()?.evaluateJavascript(consentScript)
        }
    }
    override fun attachContext(context: Context) = attachView(context)
    /** The screen hands itself here before it builds its tabs (the home tab's screen takes its chat bubble). */
    override fun initializeSdk(context: Context) {
        view = context
        initAlternativeBilling(context)
    }
    override fun onNewIntent(intent: Intent?) {
        intent?.getStringExtra("URL")?.let { send(LauncherAction.HandleLaunchUrl(it)) }
    }
    override fun dispose() {
        compositeDisposable.clear()
        connectionChanges?.dispose()
        view = null
    }
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(TAB_INDEX, navigationController.currentIndex)
    }
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        pendingTabIndex = savedInstanceState.getInt(TAB_INDEX)
    }

    // Members whose work only the full main view model carries out: nothing happens here.
    override fun reportHttpCall(httpCallSummary: HttpCallSummary) = Unit
    override fun openWebViewWithScript(action: String?, javascript: String?, icon: String?, isActiveWebViewFragment: Boolean, javascriptInterfaceManager: WebActions?) = Unit
    override fun openWebViewFragment(action: String?, url: String?, icon: String?, isActiveWebViewFragment: Boolean, javascriptInterfaceManager: WebActions?) = Unit
    override fun openWebsiteById(id: String?) = subscribeRealtime(get<PusherUserManager>().subscribeSigned(id))
    override fun sendUrlCallback(errorCallback: String?, targetUrlJSON: String?) = Unit
    override fun setFromIntent(comesFromIntent: Boolean) = Unit
    override fun handleActivityResult(intent: Intent?) = Unit
    override fun showLoadingDialog() = Unit
    override fun showLoading() = Unit
    override fun setLoggedState(logout: Boolean) = Unit
    override fun hideLoading() = Unit
    override fun setOfflineMode(value: Boolean) = Unit
    override fun setProgressVisible(visible: Boolean) = Unit
    override fun setRefreshing(refreshing: Boolean) = Unit
    override fun setPullToRefresh(enable: Boolean) = Unit
    override fun setAppVersion(appVersion: String) = Unit
    override fun clearSession() = Unit
    override fun setNotificationsEnabled(value: Boolean) = Unit
    override fun scrollToPosition(position: Int) = Unit
    override fun setNavigationVisibility(visibility: String?, lock: String?) = Unit
    override fun setErrorState(error: Boolean) = Unit
    override fun setDeepLinks(array: String?) = Unit
    override fun googleLoginWithCallback(extraParams: String?) = Unit
    override fun googleLogin() = Unit
    override fun appFacebookLogin() = Unit
    override fun geolocate() = Unit
    override fun uploader(type: String?, beforeCallback: String?, errorCallback: String?) = Unit
    override fun onGUIDReceived(value: String?) = Unit
    override fun handleJsonMessage(jsonString: String) = Unit
    override fun storeGuid(guid: String?) = subscribeRealtime(get<PusherUserManager>().subscribeAnonymous(guid))

    /**
     * The user's realtime channel: each event's JSON goes to the app's relay, where the inbox and
     * the open conversation take new messages; a concierge message shows on the chat bubble.
     */
    private fun subscribeRealtime(events: Observable<PusherPayload>) {
        compositeDisposable.add(
            events.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({ payload ->
                when (payload) {
                    is JsonPayload -> get<JsonRelay>().postJson(payload.json)
                    is ConciergePayload -> (payload.concierge as? MessageFlags)?.detail?.let {
                        getMenucontroller().showNotification(it.title, it.count ?: 0, it.subtitle?.toIntOrNull() ?: 0)
                        getMenucontroller().openConversation(it.subtitle?.toIntOrNull() ?: 0)
                    }
                    else -> Unit
                }
            }, { Timber.tag("PUSHER_USERS").d(it) })
        )
    }
    override fun handleRegistrationResult(isRegister: Boolean, jsonString: String?, origin: String) = Unit
    override fun appShare(action: String?, data: String?) = Unit
    override fun facebookLoginWithCallback(extraParams: String?) = Unit
    override fun dismissDialog() = Unit
    override fun hideToolbar() = Unit
    /** The page's image or countdown card: once downloaded, the screen tells of it with the notification listener. */
    override fun downloadImage(url: String?, type: String) {
        downloadResultListener = NotificationHelper(view ?: context)
        compositeDisposable.add(
            DownloadHelper(context).download(url).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe({ file -> send(LauncherAction.DownloadImage(file, type, getAppMenuEntry())) }, { Timber.d(it) })
        )
    }
    override fun setAuthLinks(authLink: String, unauthLink: String) = Unit
    override fun trackEvent(type: String, tracking: String?, params: String?) = Unit
    override fun setTabVariable(variable: String?, value: String?, tabPosition: Int) = Unit
    override fun hasPendingAction() = false
    override fun handleAction(action: String) = Unit
    override fun updateMoreMenuUser(moreMenuUser: MoreMenu.User?) = Unit
    override fun onPause() = Unit
    override fun onResume() = Unit
    override fun showSplash() = Unit
    override fun hideSplash() = Unit
    private lateinit var downloadResultListener: DownloadHelper.LoadingState
    override fun getAppMenuEntry(): DownloadHelper.LoadingState = downloadResultListener
    override fun onHomeReset() = Unit
    /**
     * The more menu's handlers: a link item opens through [trackMoreMenuUrl]; a chat item's session
     * reset (the chat bubble's clearChat/setStatus, in no class) is not ported.
     */
    override fun restartActivity() {
        webNavigator!!.setLinkHandlers(
            { navigationController.currentScreen as? WebViewScreen },
            { url, title -> trackMoreMenuUrl(url, title) },
            { _, _ -> }
        )
        webNavigator!!.closeMenu()
    }
    override fun setLoaderVisible(visible: Boolean) = Unit
    override fun observeSessionState(observer: Observable<SessionState>) = Unit
    override fun getUserSession(): Fragment = navigationController.currentScreen as Fragment
    override fun handleImportContactsError(
        importContactsErrorCallback: String?,
        targetUrlJSON: String?
    ) {
        // The callbacks are stored before the permission check, so they stay set even when
        // permission has to be requested.
        authScripts.setCallbacks(importContactsErrorCallback, targetUrlJSON)
        val permission = Manifest.permission.READ_CONTACTS
        val permissionState = ContextCompat.checkSelfPermission(activityProvider(), permission)
        // Contacts are read on the io scheduler and delivered on the main thread. The subscription
        // is tied to compositeDisposable.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            // The screen's progress dialog shows while the contacts are read (both answers dismiss it).
            (view as? MainActivity)?.showProgressDialog()
            val contactsSubscriber = authScripts.fetchContactsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonArray: JSONArray -> onContactsImported(targetUrlJSON, jsonArray) },
                    { throwable: Throwable -> onContactsImportError(throwable) }
                )
            contactsSubscriber.addTo(compositeDisposable)
        } else {
            val permissions =
                arrayOf(permission)
            // Without the permission nothing is imported here. Only the request, with code 0, is
            // made.
            ActivityCompat.requestPermissions(activityProvider(), permissions, 0)
        }
    }

    private val authScripts: ContactsExporter by lazy { get() }

    private fun activityProvider() = view as Activity

    private fun onContactsImported(callback: String?, contacts: JSONArray) {
        send(LauncherAction.ContactsImportedSuccess(contacts, callback))
    }

    private fun onContactsImportError(th: Throwable) {
        send(LauncherAction.ContactsImportedError(th))
    }

    override fun handleNavigationEvent(selection: Selection2?) = Unit
    override fun setUserInfo(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int) = setMessageCount(numMessages)
    /** The page's import request (its error callback and target URL): the import runs on the main thread, while the screen lives. */
    override fun appForceImportContacts(errorCallback: String?, targetUrlJson: String?) {
        (view as LifecycleOwner).lifecycleScope.launch(Dispatchers.Main) {
            handleImportContactsError(errorCallback, targetUrlJson)
        }
    }
    /** The card-based home (V2), or V1's countdown-based one while V2 is off (the full view model's isLegacyHomeEnabled). */
    override fun getHomeScreen(): DeepScreen = if (get<FeatureFlags>().isLegacyHomeEnabled) app.countdown.HomeScreenFragment.newInstance(getMenucontroller())
        else HomeScreenFragment.create(getMenucontroller())
    override fun createVendorsScreen(): DeepScreen = VendorsFragment()
    private var connectionChanges: io.reactivex.disposables.Disposable? = null
    /** On each connected update the realtime channel connects (it returns early when already connected); each start's stream replaces the last one, and it ends with the screen. */
    override fun observeConnectivity(observer: io.reactivex.Observable<Connectivity>) {
        connectionChanges?.dispose()
        connectionChanges = observer.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ if (it.state() == NetworkInfo.State.CONNECTED) get<PusherUserManager>().connect() }, {})
    }
    override fun currentSection(): String? = null
    override fun isScrollSyncEnabled() = false
    override fun onAppBackgrounded() = Unit
    override fun onStop() = Unit
    override fun onCountdownChanged(async: Boolean) = Unit
    override fun onPermissionRequestResult(denied: Boolean) = Unit
    override fun onStoragePermissionGranted() = Unit
    override fun onMediaPermissionGranted() = Unit
    override fun openNativeLogin(isSignUp: Boolean, url: String?, options: auth.AuthOptions) = Unit
    override fun refreshCategories(force: Boolean) = Unit
    override fun submitDialogResult(first: String?, second: String?) = Unit

    // The inbox and vendors screens the navigator opens
    override fun openInbox() = setSelectedTab(inboxTab)
    override fun showInbox() = setSelectedTab(inboxTab)
    override fun showInboxTab() = setSelectedTab(inboxTab)
    override fun showInboxHome(folderId: Int?) = setSelectedTab(inboxTab)
    override fun openConversation(conversationId: Int) = setSelectedTab(inboxTab)
    override fun openCategory(categoryId: Int?) = setSelectedTab(inboxTab)
    override fun showTaskList() = Unit
    override fun getHomeFragment(): Fragment = navigationController.getRootScreenOfTab(0) as Fragment
    override fun getSearchFragment(broadSearch: String) = VendorsFragment()
    override fun getFolderFragment(): Fragment = getHomeFragment()
    override fun getCategoryFragment(): Fragment = getHomeFragment()
    override fun getTaskFragment(taskId: Int): Fragment = getHomeFragment()
    override fun openSearchResults(query: Map<String, Any>, title: String?, city: Provider.City?) = Unit
    override fun createWebViewFragmentInNativePart(url: String?, tab: Int, isLastScreenNative: Boolean, calledFromPlanningTools: Boolean, doSilently: Boolean) {
        url?.let { send(LauncherAction.CreateWebViewFragmentInNativePart(it, tab, isLastScreenNative, calledFromPlanningTools, doSilently)) }
    }
    /** The vendors of a group and sector, or of a directory URL, stacked on the tab (the filter results, the router's vendor rules). */
    override fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): VendorsFragment {
        // A null title becomes "". The list offers its filters (the full view model's flag for it, showFilters(), is in no class).
        val vendorsFragment = VendorsFragment.newInstance(title.orEmpty(), groupId, sectorId, deepLink, context.getString(R.string.vendors), true)
        navigationController.addDeepScreen(
            vendorsFragment,
            tabIndex,
            "vendorsFragment"
        )
        return vendorsFragment
    }

    /** The main screen's start sets up the store's alternative billing when its remote flag is on, off the main thread. */
    private fun initAlternativeBilling(context: Context) {
        val scope = (context as LifecycleOwner).lifecycleScope
        if (get<FeatureFlags>().isAlternativeBillingEnabled) {
            scope.launch(Dispatchers.IO) { get<AlternativeBillingManager>().init(scope, context) }
        }
    }

    private companion object {
        const val TAB_INDEX = "MainNavigationViewModel.tabIndex"
        const val INBOX_TAB = 2
        const val DEFAULT_TOP_TAB = 0
    }
}
