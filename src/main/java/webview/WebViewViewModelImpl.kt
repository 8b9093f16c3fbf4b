/*
 * Drives one tab's WebView without touching it directly. Callbacks from the page client and the
 * JavaScript bridge arrive as method calls, and every effect on the view goes out as a
 * WebViewAction on the commands flow, which the screen carries out. Each page load runs
 * manageOnPageStarted, which resets the per-page flags, consent script, bars and spinner. It then
 * runs manageOnPageFinished, which clears cookies and syncs login state, and for root-domain hosts
 * hides progress and tracks the page after a short delay. shouldOverrideUrl routes every link
 * either back into the WebView with a referer or out to intents and Custom Tabs, while goBack and
 * canGoBack combine WebView history with the fragment navigation controller.
 */
package webview

import android.net.Uri
import android.os.Build
import android.webkit.CookieManager
import android.webkit.WebBackForwardList
import android.webkit.WebHistoryItem
import android.webkit.WebView
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import viewmodel.BaseViewModel
import app.billing.AlternativeBillingManager
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.tracking.log.AnalyticsEvent
import com.bravatec.android.lib.tracking.log.AnalyticsLogger
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import com.bravatec.android.lib.tracking.utils.DonutWorryTrackingFormatter
import com.bravatec.android.lib.webview.TkwwWebView
import app.consent.onetrust.ConsentManager
import app.auth4.CookieStore
import deeplink.DeepLinkTracker
import app.navigation.PlannerNavigationController
import app.domain.DomainConfig
import app.ui.feedback.OneShotEvent
import flags.FeatureFlags
import flags.HomescreenFlag
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.utils.UrlMatcher2
import net.wellavik.launcher.utils.UrlQueryReader
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as OnboardingCookies
import app.urls.MoreMenuUrlsProvider
import app.launcher.consent.isMailboxShowMessage
import user.UserProvider
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import sharedevents.SharedEvents
import app.webactions.WebActions
import app.vendors.location.VendorsLocationManager
import app.vendors.location.WebViewAction
import java.net.MalformedURLException
import java.net.URL

/**
 * The function parameters read live WebView and screen state on each call and are never cached.
 * position is this page's tab index, and the code compares it with getTabPosition() to tell
 * whether this page is the one on screen.
 */
internal class WebViewViewModelImpl(
    private val rootUrl: String,
    private val position: Int,
    private val isCalledFromNativePart: Boolean,
    private val isCalledFromPlanningTools: Boolean,
    private val javascriptInterfaceManager: WebActions,
    private val analyticsUtils: AnalyticsUtils,
    private val geolocationManager: VendorsLocationManager,
    private val plannerDeepNavigationController: PlannerNavigationController,
    private val deepLinkTracker: DeepLinkTracker,
    private val consentManager: ConsentManager,
    private val sharedEvents: SharedEvents,
    private val endpointsConfig: DomainConfig,
    private val userProvider: UserProvider,
    private val flagSystemManager: FeatureFlags,
    private val onboardingCookies: OnboardingCookies,
    private val urlsProvider: MoreMenuUrlsProvider,
    private val cookiesManager: CookieStore,
    private val webUtils: WebUrlHandler,
    private val ureqUtils: UrlMatcher2,
    private val urlUtils: UrlQueryReader,
    private val networkManager: NetworkManager,
    private val onCallTrackingLibraryList: List<TrackingLibrary>,
    private val analyticsLogger: AnalyticsLogger,
    private val navBarActionItemManager: NavBarActionHandler,
    private val alternativeBillingManager: AlternativeBillingManager,
    private val featureFlagsManager: HomescreenFlag,
    private val getCurrentUrl: () -> String?,
    private val canWebViewGoBack: () -> Boolean,
    private val getWebViewHistory: () -> WebBackForwardList?,
    private val isActiveWebView: () -> Boolean,
    private val isCurrentWebView: (TkwwWebView?) -> Boolean,
    private val isMorePanelVisible: () -> Boolean,
    private val isChatUrlParamNotPassed: () -> Boolean,
    private val setChatUrlParamPassed: (Boolean) -> Unit,
    private val getTabPosition: () -> Int?,
    private val dispatchInnerNavigation: (URL, URL) -> Boolean?,
    private val isUserStateManagerLogged: () -> Boolean?,
    private val isHome: () -> Boolean
) : ViewModel(), WebViewController, SchedulingSubscriber by DefaultSchedulingSubscriber(), BaseViewModel {

    // Set by showConnectionError and cleared at every page start, so onRetry only retries
    // the load that just failed.
    private var failedUrl: String? = null
    // Set by showConnectionError and read by onRetry. It is cleared only in resetAfterLoad, and
    // only when this page is the current tab.
    private var connectionErrorShown = false
    // True from a history step in goBack until the next root-domain page finishes, so
    // trackNavigation can skip the lead event when the user returns to a page.
    private var goingBack = false
    // Set by reloadRootUrl before the load. It is cleared only when a root-domain page finishes on
    // the home screen.
    private var isRootReload = false
    // Recomputed at every page start by updateMoreMenuUrlState.
    private var moreMenuUrl = false
    private var userInteracting = false
    // This flag and areBarsManagedByWeb are raised by the page through setSwipeEnabled and
    // setPanelState, and lowered at every page start. While either is set, manageOnPageFinished
    // leaves the bottom bar alone.
    private var isSwipeManagedByWeb = false
    private var startedUrl: String? = null
    private var areBarsManagedByWeb = false
    // 0 while a page loads; 1 once it finishes and also before the first load. isPageLoading reads
    // it.
    private var pageLoadState = 1
    // Lowered by setScrollEnabled and raised again by onResume.
    private var scrollEnabled = true

    // The flow has no replay or buffer, so commands emitted while no collector is subscribed are
    // lost.
    override val commands: MutableSharedFlow<WebViewAction> by lazy { MutableSharedFlow() }

    // Launches a separate coroutine per command, so plain callbacks, including those running on
    // IO, can emit. Pending emissions are cancelled with viewModelScope when the model is cleared.
    private fun MutableSharedFlow<WebViewAction>.emitValue(command: WebViewAction) {
        viewModelScope.launch { emit(command) }
    }

    override fun manageOnPageFinished(urlString: String) {
        Timber.tag("LauncherUsersAndroid").d("onPageFinished: $urlString")
        pageLoadState = 1
        // With a pending deep link, the page is asked for its reduced id (setReducedUrl answers).
        if (deepLinkTracker.url != null) evaluateJavascript("androidAppUsersProxy.getJSVariable('reduced', reduced);")
        // Runs on every finished page, whatever its host.
        clearLeMobileCookies()
        // The geo id and GUID checks read cookie and user state off the main thread. The GUID
        // script still reaches the page only through commands.
        viewModelScope.launch(Dispatchers.IO) {
            refreshGeoIp()
            ensureGuid()
        }
        val tabPosition = getTabPosition()
        // The bar is updated only for the visible, active tab, and only if the page has not taken
        // over swipe or bar control since it started.
        if (tabPosition != null && tabPosition == getPosition() && isActiveWebView() && !isSwipeManagedByWeb && !areBarsManagedByWeb) {
            updateBottomBar(urlString)
        }
        try {
            val url = webUtils.toUrl(urlString)
            // Hosts outside the root domain skip everything below: login sync, progress hiding,
            // tracking and login-result handling.
            if (isDomainHost(url.host)) {
                if (isHome()) {
                    commands.emitValue(WebViewAction.FinishLogin)
                    isRootReload = false
                }
                updateLoginState(urlString)
                viewModelScope.launch(Dispatchers.IO) {
                    // After the half-second wait the flags are reset. goingBack and
                    // userInteracting are reset only after trackNavigation has read goingBack.
                    delay(500)
                    withContext(Dispatchers.Main) {
                        try {
                            val flow = commands
                            flow.emitValue(WebViewAction.UpdateSpinner(false))
                            flow.emitValue(WebViewAction.HideProgress)
                            onPageLoadCompleted()
                            commands.emitValue(WebViewAction.HideSplash)
                            trackNavigation(url, isGoingBack())
                            goingBack = false
                            setUserInteracting(false)
                            // On the login result page this either returns to the previous
                            // fragment or reloads the root URL.
                            handleLoginResult(url)
                        } catch (e: Exception) {
                            Timber.e(e)
                        }
                    }
                }
            }
        } catch (e: MalformedURLException) {
            Timber.tag("LauncherUsersAndroid").e(e, "MalformedURLException in onPageFinished")
        }
        // When the finished URL equals failedUrl, CleanupBinding is held back so the error view
        // stays. failedUrl is cleared at page start, so it matches only when showConnectionError
        // ran during this load.
        if (urlString != getFailedUrl()) commands.emitValue(WebViewAction.CleanupBinding)
    }

    // A null URL does nothing. Otherwise ShowProgress is emitted before the load command.
    override fun onUrlChanged(url: String?) {
        if (url != null) {
            commands.emitValue(WebViewAction.ShowProgress)
            commands.emitValue(WebViewAction.LoadUrlWithReferer(url))
        }
    }

    // The billing manager answers with either a token or a response code. With a token, the intent
    // carries the URI built from the original URI and the token; on failure, the original URI is
    // sent unchanged. The spinner is hidden in both cases.
    override fun getTransactionToken(uri: Uri) {
        alternativeBillingManager.getTransactionToken(viewModelScope,
            { token ->
                viewModelScope.launch(Dispatchers.Default) {
                    val billingUri = AlternativeBillingManager.buildUri(uri, token)
                    val flow = commands
                    flow.emitValue(WebViewAction.UpdateSpinner(false))
                    flow.emitValue(WebViewAction.SendIntentUri(billingUri))
                }
            },
            { responseCode ->
                Timber.w("Alternative Billing [token]: ResponseCode=$responseCode")
                val flow = commands
                flow.emitValue(WebViewAction.UpdateSpinner(false))
                flow.emitValue(WebViewAction.SendIntentUri(uri))
            }
        )
    }

    // Only URLs that pass isMailboxShowMessage lead to FinishLogin and to copying WebView cookies
    // into the current user. updateLoginState calls it only when both cookies and user report a
    // login.
    fun setChatUrlParam(url: String) {
        if (url.isMailboxShowMessage()) {
            storeCookies(url)
        }
    }

    override fun isConnectionErrorShown(): Boolean {
        return connectionErrorShown
    }

    override fun isMoreMenuUrl(): Boolean {
        return moreMenuUrl
    }

    // Also runs from manageOnPageFinished after the delay.
    override fun onPageLoadCompleted() {
        commands.emitValue(WebViewAction.RefreshBars)
    }

    override fun isAuthRequest(url: String?): Boolean {
        return ureqUtils.isAuthRequest(url)
    }

    override fun isCurrent(webview: TkwwWebView?): Boolean {
        return isCurrentWebView.invoke(webview)
    }

    // The script goes through the command flow, so it runs only while the screen collects
    // commands.
    override fun evaluateJavascript(param: String?) {
        commands.emitValue(WebViewAction.EvaluateJS(param))
    }

    fun isFromNativePart(): Boolean {
        return isCalledFromNativePart
    }

    // Checked only for strings that webUtils.toUrl rejects.
    private fun isExternalWellavikUrl(url: String): Boolean {
        return url.startsWith("external-wellavik://")
    }

    private fun isDomainHost(host: String?): Boolean {
        if (host == null) return false
        val domain = endpointsConfig.rootDomain
        if (host == domain) return true
        val suffix = if (domain.startsWith(".")) domain else ".$domain"
        return host.endsWith(suffix, false)
    }

    // The page belongs to the tab the main screen shows.
    private fun isCurrentTab(): Boolean = getTabPosition() == getPosition()

    // Reads the controller's current tab index, not this page's position.
    private fun isFirstTab(): Boolean {
        return plannerDeepNavigationController.currentTabIndex == 0
    }

    // Checks the root URL, not the current one. A root URL that does not parse counts as false.
    private fun isSimpleLoginPage(): Boolean = runCatching {
        "/com-SimpleLogin.php" == URL(getRootUrl()).path
    }.getOrDefault(false)

    override fun getPageLoadState(): Int {
        return pageLoadState
    }

    // Order matters here. startedUrl must be set before updateMoreMenuUrlState reads it, and
    // resetAfterLoad checks connectionErrorShown before setFailedUrl(null) runs at the end.
    override fun manageOnPageStarted(urlString: String) {
        Timber.tag("LauncherUsersAndroid").d("onPageStarted: $urlString")
        commands.emitValue(WebViewAction.OnPageStarted(urlString))
        pageLoadState = 0
        startedUrl = urlString
        isSwipeManagedByWeb = false
        areBarsManagedByWeb = false
        // Waits for the first value of the consent script, so the script can reach the page after
        // the other start commands.
        if (flagSystemManager.isConsentJavascriptEnabled) {
            viewModelScope.launch {
                val javascript = consentManager.javascript.first()
                Timber.tag("OneTrustPlanner").d("Setting Consent Javascript in onPageStarted: $javascript, $urlString")
                evaluateJavascript(javascript)
            }
        }
        updateMoreMenuUrlState()
        val tabPosition = getTabPosition()
        if (tabPosition != null && tabPosition == getPosition() && isActiveWebView()) {
            commands.emitValue(WebViewAction.UpdateNavigationIcon)
            // With tab reset enabled, the page also scrolls to the top when this position is the
            // controller's current index.
            if (flagSystemManager.isCurrentTabResetEnabled && getPosition() == plannerDeepNavigationController.currentIndex) {
                commands.emitValue(WebViewAction.ScrollToTop)
            }
            updateBottomBar(urlString)
        }
        commands.emitValue(WebViewAction.DisableClickPusher(750))
        resetActions()
        notifyPageStarted(urlString)
        resetAfterLoad()
        setFailedUrl(null)
    }

    /** Whether the previous history entry is the login or the signup page. */
    fun isPreviousPageLoginOrSignup(): Boolean {
        try {
            val history = getWebViewHistory()
            val previousItem = history?.getItemAtIndex(history.currentIndex - 1)
            val url = previousItem?.url
            if (url != null) {
                val previousUrl = webUtils.toUrl(url)
                if (previousUrl.path.isNotEmpty()) {
                    return previousUrl.path.contains("/users-login.php") ||
                        previousUrl.path.contains("/users-signup.php")
                }
            }
        } catch (e: Throwable) {
        }
        return false
    }

    // Nav bar state is reset and isRootReload raised before the load, so manageOnPageFinished can
    // clear the flag on the home screen.
    override fun reloadRootUrl() {
        resetActions()
        isRootReload = true
        onUrlChanged(getRootUrl())
    }

    override fun updateUserAgent(newUserAgent: String?) {
        // Writes straight into the current user object returned by userProvider.
        userProvider.currentUser().userAgent = newUserAgent
    }

    // Used by restoreState. It emits the click setup before the bar reset.
    private fun emitNavBarReset() {
        val flow = commands
        flow.emitValue(WebViewAction.SetupNavigationClick)
        flow.emitValue(WebViewAction.ResetBottomBar)
    }

    // Example: "/app_menu.php" tracks "home", and "/emp-ContactarRun.php" tracks "lead directo"
    // only when not going back. "/com-AltaRunStep2.php" tracks nothing. Any other path tracks
    // "pageview" with the primary id of the current tab's screen as section, or an empty section
    // when that screen is null; nothing is tracked without a tab position.
    private fun trackPageView(event: String, isGoingBack: Boolean) {
        if (event != "/app_menu.php" &&
            event != "/emp-ContactarRun.php" &&
            event != "/com-AltaRunStep2.php"
        ) {
            val tabPosition = getTabPosition()
            if (tabPosition != null) {
                analyticsUtils.track(
                    "pageview",
                    mapOf(
                        "section" to plannerDeepNavigationController.getTabScreen(tabPosition)?.getPrimaryId().orEmpty()
                    )
                )
            }
        } else if (event == "/app_menu.php") {
            analyticsUtils.track("home")
        } else if (event == "/emp-ContactarRun.php" && !isGoingBack) {
            analyticsUtils.track("lead directo")
        }
    }

    override fun isUserInteracting(): Boolean {
        return userInteracting
    }

    private fun openExternalScheme(url: String) {
        openExternalUri(url.replace("external-wellavik://", "http://"))
    }

    override fun getDomain(): String {
        return endpointsConfig.rootDomain
    }

    override fun getRootUrl(): String {
        return rootUrl
    }

    override val currentUrl: String?
        get() = getCurrentUrl()

    override fun updateNavBarActionState() {
        // refreshMenu receives true when the nav bar handler holds no current item.
        getJavascriptInterfaceManager().refreshMenu(navBarActionItemManager.getCurrentItem() == null)
    }

    private fun refreshGeoIp() {
        // Reads the geo IP cookie of the root domain and hands on whatever the cookie store
        // returns.
        val geoIpId = cookiesManager.getCookieValue(endpointsConfig.rootDomain, "PREF_GEO_IP_ID")
        geolocationManager.saveGeoPreferencesId(geoIpId)
    }

    // handleData first parses the page's payload into the handler. The action is chosen in order:
    // JavaScript action, share content, then modal action. An icon is added only when both icon
    // and action are present; the badge falls back to 0.
    override fun loadData(data: String) {
        val manager = navBarActionItemManager
        manager.handleData(data)
        val icon = manager.getIcon()
        if (icon != null) {
            val action = if (manager.getCurrentItem()?.isJavascriptAction() == true) {
                manager.getWebAction()
            } else if (manager.getCurrentItem()?.isShareAction() == true) {
                manager.getShareContent()
            } else {
                manager.getOpenModalAction()
            }
            if (action != null) {
                val flow = commands
                val badgeNumber = manager.getCurrentItem()?.buttonBadgeNumber ?: 0
                flow.emitValue(WebViewAction.AddNavBarIconToToolBar(icon, action, badgeNumber))
            }
        }
    }

    // Always returns true, so the WebView never loads a URL by itself. Domain pages are reloaded
    // through LoadUrlWithReferer (engaged support excepted), other http(s) hosts go to an intent or Custom Tabs, and other
    // protocols that parse as URLs get no command at all. Offline, the URL is recorded as failed
    // with a fixed error code.
    override fun shouldOverrideUrl(webView: WebView, urlString: String): Boolean {
        if (networkManager.isInternetAvailable) {
            commands.emitValue(WebViewAction.CleanupBinding)
            try {
                val url = webUtils.toUrl(urlString)
                if (url.protocol == "http" || url.protocol == "https") {
                    if (isDomainHost(url.host) && !url.host.endsWith("engagedsupport." + endpointsConfig.rootDomain, false)) {
                        commands.emitValue(WebViewAction.LoadUrlWithReferer(urlString))
                        return true
                    }
                    if (url.host.contains("app.appsflyer.com")) {
                        commands.emitValue(WebViewAction.SendIntentUrl(urlString))
                    } else if (!isDomainHost(url.host)) {
                        val uri = Uri.parse(urlString)
                        if (uri != null) {
                            commands.emitValue(WebViewAction.OpenInCustomTabs(uri))
                        }
                    } else if (url.host.endsWith("engagedsupport." + endpointsConfig.rootDomain, false)) {
                        openEngagedSupport(urlString)
                    }
                }
            } catch (e: MalformedURLException) {
                // Strings the parser rejects leave the app. Custom-scheme links become http first;
                // all others go to openExternalUri as they are.
                if (isExternalWellavikUrl(urlString)) {
                    openExternalScheme(urlString)
                } else {
                    openExternalUri(urlString)
                }
            }
        } else {
            showConnectionError(
                urlString,
                DonutWorryTrackingFormatter().formatWebViewErrorMessage(false, "WebViewViewModelImpl", urlString, -111, null)
            )
        }
        return true
    }

    private fun ensureGuid() {
        // A null login state means it is unknown, and nothing is done. A stored non-empty GUID
        // also ends the check.
        val isLogged = isUserStateManagerLogged()
        if (isLogged != null) {
            val guid = userProvider.currentUser().guid
            if (!guid.isNullOrEmpty()) {
                return
            }
            // Without a stored GUID and without a logged user, the web is asked to create one.
            if (!isLogged) {
                evaluateJavascript("androidAppUsersProxy.onGUIDReceived(GuidManager.init());")
            }
        }
    }

    private fun handleLoginResult(url: URL) {
        // With the homescreen flag on, navigation returns to the previous fragment of this
        // position instead of reloading the root URL.
        if (url.path.startsWith("/app-loginresult.php")) {
            if (featureFlagsManager.isEnabled) {
                plannerDeepNavigationController.goToPreviousFragment(getPosition())
                return
            }
            onUrlChanged(getRootUrl())
        }
    }

    private fun updateLoginState(url: String) {
        // There are three outcomes. When both cookies and user report a login, the page is asked
        // to verify its own session and mailbox cookies may be stored. Cookies alone report
        // 'true', and no cookie login reports 'false'. Each answer is sent as a javascript: URL in
        // a LoadUrl command.
        val authStatus = cookiesManager.getAuthStatus(url)
        val isLoggedFromCookies = authStatus.isLoggedFromCookies
        val isLoggedFromUser = authStatus.isLoggedFromUser
        Timber.tag("LauncherUsersAndroid").d("isLoggedFromCookies: $isLoggedFromCookies, isLoggedFromUser: $isLoggedFromUser")
        if (isLoggedFromCookies) {
            if (isLoggedFromUser) {
                commands.emitValue(WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged(verificaComSession());"))
                setChatUrlParam(url)
                return
            }
            commands.emitValue(WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged('true');"))
            return
        }
        commands.emitValue(WebViewAction.LoadUrl("javascript:androidAppUsersProxy.isLogged('false');"))
    }

    // Answers the 'reduced' request sent from manageOnPageFinished. The tracking script is sent
    // and the pending deep link cleared, so it is tracked once. A null value keeps the deep link
    // pending.
    override fun setReducedUrl(reduced: String?) {
        if (reduced != null) {
            evaluateJavascript(deepLinkTracker.buildTrackingJavascript(reduced))
            deepLinkTracker.clear()
        }
    }

    override fun syncLoginState() {
        // Copies the onboarding session cookie fields into the shared cookie store for the web
        // base URL and root domain. Without an onboarding cookie nothing changes.
        val cookie = onboardingCookies.getCookie()
        if (cookie != null) {
            val cookies = Cookies(
                cookie.phpSessionId,
                cookie.uc,
                cookie.tkwwAccessToken,
                cookie.tkwwRefreshToken,
                cookie.userId,
                cookie.userType
            )
            val baseUrl = endpointsConfig.webBaseUrl
            val domain = endpointsConfig.rootDomain
            cookiesManager.setCookiesFromUser(baseUrl, domain, cookies)
        }
    }

    // Billing URIs are handled first and nothing else is done for them. tel URIs are reported to
    // every call-tracking library, plus logged and toasted when the flag is on, and then the
    // intent still goes out.
    private fun openExternalUri(url: String) {
        val uri = Uri.parse(url)
        if (AlternativeBillingManager.isAlternativeBillingUri(uri)) {
            commands.emitValue(WebViewAction.AlternativeBilling(uri))
            return
        }
        if ("tel" == uri.scheme) {
            for (library in onCallTrackingLibraryList) {
                library.track("llamada mobile")
            }
            if (flagSystemManager.isCallToastEnabled) {
                analyticsLogger.add(AnalyticsEvent.Native("llamada mobile"))
                commands.emitValue(WebViewAction.ShowEventToast("llamada mobile"))
            }
        }
        commands.emitValue(WebViewAction.SendIntentUri(uri))
    }

    override fun onResume() {
        // Any earlier setScrollEnabled(false) ends on resume.
        if (!isScrollEnabled()) {
            scrollEnabled = true
        }
    }

    private fun notifyPageStarted(urlString: String) {
        if (isCurrentTab()) {
            commands.emitValue(WebViewAction.UpdateTitleAndBack(urlString))
        }
    }

    private fun trackNavigation(url: URL, isGoingBack: Boolean) {
        if (isCurrentTab()) {
            trackPageView(url.path, isGoingBack)
        }
    }

    override fun showConnectionError(url: String, trackingInfo: String) {
        // The failed URL stays in place for onRetry until the next page start clears it.
        connectionErrorShown = true
        setFailedUrl(url)
        commands.emitValue(WebViewAction.ShowConnectionError(true, trackingInfo))
    }

    /** Marks whether the started page belongs to the more menu. */
    private fun updateMoreMenuUrlState() {
        moreMenuUrl = false
        val moreMenuUrls = urlsProvider.hideBarsUrls
        val url = startedUrl
        if (url != null) {
            for (item in moreMenuUrls) {
                if (url.startsWith(endpointsConfig.webBaseUrl + item.url)) {
                    moreMenuUrl = true
                    return
                }
            }
        }
    }

    override fun loadInitialUrl() {
        if (isCurrentTab()) {
            val currentUrl = getCurrentUrl()
            if (currentUrl != null && currentUrl != "about:blank") {
                return
            }
            if (isChatUrlParamNotPassed()) {
                setChatUrlParamPassed(true)
                if (getRootUrl().isNotEmpty() && getRootUrl().contains("?")) {
                    Timber.d(
                        "Executing initial URL with parameter to avoid opening chat: %s",
                        "${getRootUrl()}&forceNoChat=1"
                    )
                    onUrlChanged("${getRootUrl()}&forceNoChat=1")
                    return
                }
                Timber.d(
                    "Executing initial URL with parameter to avoid opening chat: %s",
                    "${getRootUrl()}?forceNoChat=1"
                )
                onUrlChanged("${getRootUrl()}?forceNoChat=1")
                return
            }
            onUrlChanged(getRootUrl())
        }
    }

    private fun storeCookies(url: String) {
        // FinishLogin is emitted before the WebView cookie string for this URL is applied to the
        // current user.
        commands.emitValue(WebViewAction.FinishLogin)
        val store = cookiesManager
        val cookie: String = CookieManager.getInstance().getCookie(url)
        store.updateUserFromCookies(cookie, userProvider.currentUser())
    }

    override fun canGoBack(): Boolean {
        // Besides answering, posts the simple-login exit event when the WebView has no history and
        // the root URL is the simple login page. The return value is still the WebView's own
        // answer.
        if (!canWebViewGoBack() && isSimpleLoginPage()) {
            sharedEvents.getSimpleLoginExit().value = OneShotEvent(true)
        }
        return canWebViewGoBack()
    }

    fun setUserInteracting(value: Boolean) {
        userInteracting = value
    }

    private fun updateBottomBar(urlString: String) {
        // Example: an auth request URL on the first tab, with no WebView history and not opened
        // from native code, gets HandleBarsMode("bottom", "both"). Any other combination emits
        // ManageBarsForUrl so the screen picks the bars for the URL.
        val isAuthRequest = ureqUtils.isAuthRequest(urlString)
        val isAuthSolicitation = ureqUtils.isAuthSolicitationUrl(urlString)
        if (!isAuthRequest && !isAuthSolicitation || canWebViewGoBack() || !isFirstTab() || isFromNativePart()) {
            commands.emitValue(WebViewAction.ManageBarsForUrl(urlString))
            return
        }
        // Auth request pages on the first tab hide both bars.
        commands.emitValue(WebViewAction.HandleBarsMode("bottom", "both"))
    }

    override fun setFailedUrl(url: String?) {
        failedUrl = url
    }

    override fun onReceivedError(
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        // The failure is serialized to JSON with Gson and posted as a one-shot event on the shared
        // error channel.
        val summary = HttpCallSummary(
            false,
            url = failingUrl,
            responseCode = errorCode,
            message = description
        )
        val json = Gson().toJson(summary)
        sharedEvents.getWebViewErrors().postValue(OneShotEvent(json))
    }

    override fun setScrollEnabled(enabled: Boolean) {
        scrollEnabled = enabled
    }

    // Any exception here is swallowed, so the rest of manageOnPageStarted still runs. The spinner
    // shown here is hidden one second later by hideSpinnerWithDelay.
    private fun resetAfterLoad() {
        try {
            getJavascriptInterfaceManager().refreshMenu(navBarActionItemManager.getCurrentItem() == null)
            commands.emitValue(WebViewAction.HideBadge)
            val flow = commands
            flow.emitValue(WebViewAction.ShowProgress)
            flow.emitValue(WebViewAction.UpdateSpinner(true))
            hideSpinnerWithDelay()
            if (isConnectionErrorShown() && isCurrentTab()) {
                commands.emitValue(WebViewAction.CleanupBinding)
                connectionErrorShown = false
            }
        } catch (ignore: Exception) {
        }
    }

    override fun pause() {
        commands.emitValue(WebViewAction.Pause)
    }

    override fun isGoingBack(): Boolean {
        return goingBack
    }

    override fun isScrollEnabled(): Boolean {
        return scrollEnabled
    }

    override fun getCurrentTabIndex(): Int {
        return plannerDeepNavigationController.currentIndex
    }

    override fun getPosition(): Int {
        return position
    }

    // The order of checks decides the result. An open more panel is collapsed and false returned.
    // With no WebView history and a native caller, the previous fragment is restored and false
    // returned. When canGoBack holds and the page is not home, or the caller is native, true is
    // returned after one step: previous fragment if a logged user would return to login or signup,
    // root reload if history has one entry, or else a WebView back step. Otherwise false.
    override fun goBack(): Boolean {
        if (isMorePanelVisible()) {
            commands.emitValue(WebViewAction.CollapsePanel)
        } else {
            val webViewCanGoBack = canWebViewGoBack()
            var item: WebHistoryItem? = null
            if (!webViewCanGoBack && isFromNativePart()) {
                plannerDeepNavigationController.goToPreviousFragment()
                commands.emitValue(WebViewAction.ManageBarsForUrl(null))
            } else if (canGoBack() && (!isHome() || isFromNativePart())) {
                if (userProvider.currentUser().isLogged && isPreviousPageLoginOrSignup()) {
                    plannerDeepNavigationController.goToPreviousFragment()
                    commands.emitValue(WebViewAction.ManageBarsForUrl(null))
                } else {
                    val history = getWebViewHistory()
                    if (history != null && history.size == 1) {
                        reloadRootUrl()
                    } else {
                        if (history != null) {
                            // The previous entry's title is shown before GoBack is emitted.
                            item = history.getItemAtIndex(history.currentIndex - 1)
                        }
                        resetActions()
                        commands.emitValue(WebViewAction.ShowProgress)
                        goingBack = true
                        setUserInteracting(false)
                        if (item != null) {
                            commands.emitValue(WebViewAction.UpdateTitleAndBack(item.title))
                        }
                        commands.emitValue(WebViewAction.GoBack)
                    }
                }
                return true
            }
        }
        return false
    }

    override fun goToPreviousFragment(tab: Int) {
        plannerDeepNavigationController.goToPreviousFragment(tab)
    }

    override fun getJavascriptInterfaceManager(): WebActions {
        return javascriptInterfaceManager
    }

    override fun onPageFinished() {
        commands.emitValue(WebViewAction.UpdateBottomBar)
    }

    // Called at page start, root reload and back steps. It clears nav bar params and bridge state
    // from the previous page.
    override fun resetActions() {
        navBarActionItemManager.clearParams()
        getJavascriptInterfaceManager().reset()
    }

    override fun shouldDispatchNavigation(currentUrl: String?, urlString: String): Boolean {
        // If either URL fails to parse, or dispatchInnerNavigation returns null, the answer is
        // false.
        return try {
            dispatchInnerNavigation(webUtils.toUrl(currentUrl), webUtils.toUrl(urlString)) ?: false
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    override fun onCleared() {
        // dispose comes from the delegated scheduling subscriber and runs before ViewModel
        // cleanup. super<ViewModel> selects ViewModel's onCleared among the supertypes.
        dispose()
        super<ViewModel>.onCleared()
    }

    override fun expandShortUrl(shortUrl: String): Uri {
        return endpointsConfig.resolveShortUrl(shortUrl)
    }

    override fun reloadCurrentUrl() {
        onUrlChanged(getCurrentUrl())
    }

    override fun setSwipeEnabled(enable: Boolean) {
        // The flag stays raised until the next page start.
        isSwipeManagedByWeb = true
        commands.emitValue(WebViewAction.ManageBarsForGuestScreen(enable))
    }

    override fun setPanelState(visibility: String, lock: String) {
        // The flag stays raised until the next page start.
        areBarsManagedByWeb = true
        commands.emitValue(WebViewAction.HandleBarsMode(visibility, lock))
    }

    override fun setScrollPosition(position: Float) {
        commands.emitValue(WebViewAction.StackBottomToPosition(position))
    }

    override fun restoreState() {
        // Clears the cookies first and then emits the nav bar reset.
        clearLeMobileCookies()
        emitNavBarReset()
    }

    override val isPlanningToolsVisible: Boolean get() = isCalledFromPlanningTools

    override fun isPageLoading(): Boolean = pageLoadState == 0

    // Saving state only pauses the WebView.
    override fun saveState() = pause()

    override fun clearHistory() {
        commands.emitValue(WebViewAction.ClearHistory)
    }

    override fun clearWebViewHistory(url: String) {
        // The load command is emitted before ClearHistory.
        commands.emitValue(WebViewAction.LoadUrl(url))
        commands.emitValue(WebViewAction.ClearHistory)
    }

    // The error view's retry.
    override fun onRetry() {
        // Retries only while the error view is shown and a failed URL is held.
        if (isConnectionErrorShown() && getFailedUrl() != null) {
            onUrlChanged(getFailedUrl())
        }
    }

    override fun getFailedUrl(): String? {
        return failedUrl
    }

    private fun openEngagedSupport(urlString: String) {
        commands.emitValue(WebViewAction.OpenWithExternalActivity(urlString))
    }

    /**
     * Hides the spinner one second after it was shown.
     */
    private fun hideSpinnerWithDelay() {
        // The wait runs on IO and the emit on Main. Both are cancelled with viewModelScope.
        viewModelScope.launch(Dispatchers.IO) {
            delay(1000)
            withContext(Dispatchers.Main) {
                commands.emit(WebViewAction.UpdateSpinner(false))
            }
        }
    }

    /**
     * On LeMobile devices the pt and BFP_PEN cookies of the domain are expired.
     */
    private fun clearLeMobileCookies() {
        // Any exception is swallowed, including the one thrown when the cookie string is null and
        // the non-null assertion fails.
        try {
            if (Build.MANUFACTURER == "LeMobile") {
                // Example: rootDomain "example.com" gives ".example.com".
                val domain = "." + endpointsConfig.rootDomain
                val cookie = CookieManager.getInstance().getCookie(domain)!!
                // Each cookie is expired by rewriting it with an empty value and a past expiry
                // date on the dotted domain.
                if (cookie.isNotEmpty() && cookie.contains("pt=")) {
                    CookieManager.getInstance()
                        .setCookie(domain, "pt=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain")
                }
                if (cookie.isNotEmpty() && cookie.contains("BFP_PEN=")) {
                    CookieManager.getInstance()
                        .setCookie(domain, "BFP_PEN=; expires=Thu, 01 Jan 1970 00:00:00 GMT; domain=$domain")
                }
            }
        } catch (ignore: Exception) {
        }
    }
}
