package app.main.viewmodel

import actionqueue.ActionQueue
import ads.AdsManager
import android.text.TextUtils
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import appinfo.AppInfo
import review.version.AppVersionReviewer
import chat.ChatManager
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import contacts.ContactsRepository
import net.wellavik.launcher.utils.ContactsExporter
import delegate.NavigationDelegate
import fab.FabConfiguration
import flags.FeatureFlags
import app.chat.InboxConversationFragment
import app.inbox.accessibility.InboxHomeFragment
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import jsinterface.JavascriptInterfaceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.launcher.action.LauncherAction
import app.launcher.action.ScreenModel
import app.launcher.moremenu.MoreMenuPanel
import app.dalrerio.PlannerNavigationController
import navigation.NavItem
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.ContactsImportCallbacks
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageDownloadListener
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.LoadingEvent
import net.wellavik.launcher.utils.UrlParser
import org.json.JSONException
import org.json.JSONObject
import org.koin.core.KoinComponent
import router.MainRouter
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import urlbuilder.UrlBuilder
import deeplink.UrlOpenChecker
import user.state.UserStateManager
import vendors.VendorsPresenter
import webscreen.WebViewControllerOwner
import app.webview3.WebViewScreen
import app.vendors.location.VendorsLocationManager
import webview.WebViewFragment
import java.net.URL
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber
import com.google.gson.Gson

// View model that drives the main screen: web view bridge callbacks, navigation,
// sharing, downloads, tabs and the Facebook login flow.
class MainViewModelImpl(
    private val app: AppInfo,
    private val contactsExporter: ContactsExporter,
    private val contactsRepository: ContactsRepository,
    private val appVersionReviewer: AppVersionReviewer,
    override val router: MainRouter,
    private val moreMenuPanel: MoreMenuPanel,
    private val vendorsLocationManager: VendorsLocationManager,
    private val urlOpenChecker: UrlOpenChecker,
    private val downloadHelper: DownloadHelper,
    private val contactsImportCallbacks: ContactsImportCallbacks,
    private val navigationController: PlannerNavigationController,
    private val imageUploadState: ImageUploadState,
    private val chatManager: ChatManager,
    private val urlConfig: UrlBuilder,
    private val userStateManager: UserStateManager,
    private val featureFlags: FeatureFlags,
    private val urlParser: UrlParser,
    private val preferences: PreferencesProvider,
    private val adsManager: AdsManager,
    private val appUrl: String,
    private val activityProvider: () -> ActivityHost
) : ViewModel(),
    MainViewModel,
    SchedulingSubscriber,
    NavigationDelegate,
    KoinComponent,
    Converter {
    private var vendorsPresenter: VendorsPresenter? = null
    private var appLinkingActive = false
    private lateinit var downloadListener: DownloadHelper.Listener
    private var downloadType: String? = null
    private var connectionChangesDisposable: Disposable? = null
    private val disposables = DefaultSchedulingSubscriber()
    private lateinit var screenStateStreamLazy: Lazy<ActionQueue<LauncherAction>>
    private lateinit var lazyMainTabs: Lazy<List<NavItem>>
    private lateinit var lazyTabCount: Lazy<Int?>
    var comesFromIntent = false

    override fun appShare(action: String?, data: String?) {
        try {
            // A null data becomes the string "null", which fails to parse and lands in the
            // JSONException handler. Only the "FACEBOOK" type is acted on.
            val jsonObject = JSONObject(data.toString())
            if (TextUtils.equals(jsonObject.optString("type"), "FACEBOOK")) {
                // A missing text falls back to an empty string. A missing or empty url shows no
                // dialog at all.
                val text = if (jsonObject.has("text")) jsonObject.optString("text") else ""
                val url = if (jsonObject.has("url")) jsonObject.optString("url") else ""
                if (!TextUtils.isEmpty(url)) {
                    screenStateStream.emitEvent(LauncherAction.ShowFacebookDialog(text, url))
                }
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun appWebViewGoToTop() {
        // Going to top is done by emitting a back press, and only when the current screen allows
        // it.
        if (canGoToTop(getCurrentScreen())) {
            screenStateStream.emitEvent(LauncherAction.BackPressed)
        }
    }

    override fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?) {
        screenStateStream.emitEvent(
            LauncherAction.ShareContent(dialogTitle, type, textToShare, subject)
        )
    }

    override fun handleJsonMessage(jsonString: String) {
        // Parsed off the main thread on the Default dispatcher.
        viewModelScope.launch(Dispatchers.Default) {
            trackNative(jsonString, this@MainViewModelImpl)
        }
    }

    fun indexOfWebViewFragment(webViewFragment: WebViewControllerOwner?): Int {
        val arrayFragments = navigationController.getArrayWithInitialTabsFragments()
        if (webViewFragment != null) {
            // Returns 0 when the fragment is null or not matched, so 0 can mean either the first
            // tab or not found. Each checked entry is cast to WebViewFragment, and any other type
            // throws ClassCastException.
            for (i in 0 until arrayFragments.size - 1) {
                if ((arrayFragments[i] as WebViewFragment) == webViewFragment) {
                    return i
                }
            }
        }
        return 0
    }

    override fun openFolder(folderId: Int?) {
        // If the inbox is already showing, it is reused: only its folder changes and navigation
        // resets, so no second inbox is stacked.
        val currentFragment = navigationController.getCurrentFragment() as? InboxHomeFragment
        if (currentFragment != null) {
            currentFragment.setFolder(folderId)
            navigationController.resetNavigation()
            return
        }
        val inboxFragment = InboxHomeFragment.create(
            userStateManager.getUser().userId,
            folderId,
            { extended -> dispatchPanelStateChange(extended) },
            { reduced -> openTrackingFromBanner(reduced) },
            { count -> subtractMessages(count) }
        )
        navigationController.addDeepScreen(inboxFragment, tag = inboxFragment::class.simpleName)
    }

    override fun navigateTo(screen: ScreenModel) {
        screenStateStream.emitEvent(LauncherAction.NavigateTo(screen))
    }

    fun getCurrentUrl(): URL? {
        try {
            val webView = getCurrentWebViewScreen()?.getWebView()
            if (webView != null) {
                // A null or malformed web view URL throws here and the method returns null.
                return URL(webView.url)
            }
        } catch (_: Exception) {
            // No web view or no valid URL loaded yet.
        }
        return null
    }

    fun showFabConfiguration(fabConfiguration: FabConfiguration) {
        screenStateStream.emitEvent(LauncherAction.ClickFab(fabConfiguration))
    }

    override fun createPushNotification(title: String?, message: String?, url: String?) {
        screenStateStream.emitEvent(LauncherAction.CreatePushNotification(title, message, url))
    }

    override fun openExternalLink(url: String?, type: String) {
        setLauncherState(LoadingEvent())
        downloadType = type
        // The subscription is added to the composite disposable, so it is disposed with this view
        // model's other subscriptions.
        downloadHelper.download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> openDownloadedFile(file) },
                { error -> onFileDownloadError(error) }
            ).addTo(getCompositeDisposable())
    }

    override fun openCategory(categoryId: Int?) {
        val baseServerUrl = urlConfig.getWebBaseUrl()
        val urlString =
            "$baseServerUrl/tools${categoryId?.let { "/VendorsCateg?id_categ=$it" } ?: "/Vendors"}"
        val url = urlParser.toUrl(urlString)
        // The tab is opened only when the URL is not overridden. Logged-out users always get tab
        // 1. Otherwise the pending tab is used, then the default tab.
        takeIf { !shouldOverrideUrl(null, url) }?.let { viewModel ->
            val tabIndex = 1.takeIf { !viewModel.featureFlags.isLoggedIn() }
                ?: viewModel.pendingTabIndex
                ?: viewModel.getDefaultTabIndex()
            viewModel.openUrlInTab(urlString, tabIndex)
        }
    }

    override fun setAuthLinks(authLink: String, unauthLink: String) {
        if (featureFlags.isLoggedIn()) {
            openAuthLink(authLink, unauthLink)
        } else {
            openUnauthLink(authLink, unauthLink)
        }
    }

    override fun setErrorState(error: Boolean) {
        // false starts the contacts import with the stored callbacks. true sends no contacts, then
        // runs the error callback in the web view if one is set.
        if (!error) {
            requestContactsImport(
                contactsImportCallbacks.getErrorCallback(),
                contactsImportCallbacks.getTargetUrlJson()
            )
            return
        }
        sendContacts(null)
        if (!TextUtils.isEmpty(contactsImportCallbacks.getErrorCallback())) {
            getCurrentWebViewScreen()?.getWebView()
                ?.evaluateJavascript(contactsImportCallbacks.getErrorCallback())
        }
    }

    fun appendNoChatParam(urlWithForceNoChat: String): String {
        var url = urlWithForceNoChat
        // "a?b=1" becomes "a?b=1&forceNoChat=1" and "a" becomes "a?forceNoChat=1". A URL that
        // already carries the flag is returned unchanged.
        if (!url.contains("&forceNoChat=1") && !url.contains("?forceNoChat=1")) {
            if (url.contains("?")) {
                url += "&forceNoChat=1"
            } else if (!url.contains("?")) {
                url += "?forceNoChat=1"
            }
        }
        return url
    }

    override fun downloadImage(url: String?, type: String) {
        setLauncherState(ImageDownloadListener(activityProvider()))
        downloadType = type
        // Same download path as external links, but the launcher state listens for image download
        // progress and the file goes to onFileSelected.
        downloadHelper.download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> onFileSelected(type, file) },
                { error -> onImageDownloadError(error) }
            ).addTo(getCompositeDisposable())
    }

    override val cards: List<NavItem>
        get() = lazyMainTabs.value

    override fun trackEvent(type: String, tracking: String?, params: String?) {
        // When tracking is disabled, nothing is sent.
        adsManager.takeIf { featureFlags.isTrackingEnabled() }?.execute {
            sendTracking(tracking)
        }
    }

    override val screenStateStream: ActionQueue<LauncherAction>
        get() = screenStateStreamLazy.value

    fun openInboxConversation(conversationId: Int) {
        val inboxFragment = InboxConversationFragment.create(
            conversationId,
            { closeConversation() },
            { refreshInbox() },
            { selectedTabIndex -> onTabSelected(selectedTabIndex) },
            { url -> onUrlOpened(url) },
            { loading -> onLoginStateChanged(loading) }
        )
        navigationController.addDeepScreen(inboxFragment, tag = "inboxConversationFragment")
    }

    override fun getJavascriptInterfaceManager(): JavascriptInterfaceManager? {
        return try {
            var manager: JavascriptInterfaceManager? = null
            // Null unless the current screen owns a web view controller and the web view is
            // loaded. Any throwable also yields null.
            if (getCurrentScreen() is WebViewControllerOwner && isWebViewLoaded()) {
                val screen = getCurrentScreen() as? WebViewControllerOwner
                manager = screen?.getWebViewController()?.getJavascriptInterfaceManager()
            }
            manager
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    override fun setMoreMenuUser(moreMenuUser: MoreMenu.User?) {
        // Runs on Main because it updates the home tab UI.
        viewModelScope.launch(Dispatchers.Main) {
            updateHomeTab(moreMenuUser, this@MainViewModelImpl)
        }
    }

    override fun facebookLoginWithCallback(callback: String?) {
        viewModelScope.launch {
            // Ignore the request while another login is running.
            if (!facebookLoginMutex.tryLock()) return@launch
            try {
                showLoading(true)
                val accessToken = facebookManager.login()
                // done is null when login yields no token or the current screen has no web view
                // controller; both cases show the login error.
                val done = accessToken?.let { token ->
                    (getCurrentScreen() as? WebViewControllerOwner)?.getWebViewController()?.let { controller ->
                        controller.runJavascript(
                            "socialLoginDone('${token.n()}', '2', ${callback?.let { Gson().toJson(it) }})"
                        )
                    }
                }
                if (done == null) {
                    showFacebookLoginError()
                }
            } catch (e: Throwable) {
                // A continuation resumed twice is only logged. A user cancel stays silent. Any
                // other failure shows the login error.
                if (e is IllegalStateException && e.message?.contains("Already resumed") == true) {
                    Timber.w(e, "Facebook login continuation already resumed")
                } else if (e !is FacebookManagerError.Canceled) {
                    showFacebookLoginError()
                }
            } finally {
                // Runs on success, error and cancel, so the loading indicator is always cleared.
                showLoading(false)
                facebookLoginMutex.unlock()
            }
        }
    }

    override fun setTabVariable(key: String?, value: String?, tabIndex: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val arrayWithInitialFragments = navigationController.getArrayWithInitialTabsFragments()
            // Out-of-range tab indexes are ignored. Only the "reduced" key has an effect, and it
            // updates the reduced URL of that tab's current screen.
            if (tabIndex >= 0 && tabIndex < arrayWithInitialFragments.size) {
                val currentScreenOfTab = navigationController.getCurrentScreenOfTab(tabIndex)
                if (canUpdateTabScreen(currentScreenOfTab)) {
                    val screen = currentScreenOfTab as? WebViewControllerOwner
                    if (screen?.getWebViewController() != null && TextUtils.equals(key, "reduced")) {
                        (currentScreenOfTab as WebViewControllerOwner).getWebViewController()
                            ?.setReducedUrl(value)
                    }
                }
            }
        }
    }

    override val pendingTabIndex: Int?
        get() = lazyTabCount.value

    override fun geolocate() {
        if (canGeolocate(getCurrentScreen())) {
            val webViewFragment = getCurrentScreen() as? WebViewControllerOwner
            if (webViewFragment != null) {
                val presenter = webViewFragment.getWebViewController()
                // Location is updated or permission requested only while the current screen's web
                // view is active.
                if (presenter != null &&
                    presenter.isWebViewActive((webViewFragment as WebViewScreen).getWebView())
                ) {
                    vendorsLocationManager.updateLocationOrRequestPermission(webViewFragment)
                }
            }
        }
    }

    override fun getCurrentScreen(): DeepScreen {
        return navigationController.getCurrentScreen()
    }

    override fun getCurrentTabIndex(): Int {
        // An active tab index override takes precedence over the navigation controller's current
        // tab.
        return takeIf { hasTabIndexOverride() }?.getTabIndexOverride()
            ?: navigationController.getCurrentTabIndex()
    }

    override val tabPosition: Int
        get() = getSelectedTabPosition()
}
