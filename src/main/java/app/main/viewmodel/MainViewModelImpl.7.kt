package app.main.viewmodel

import app.launcher.action.LauncherAction
import app.launcher.action.UrlSource
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import bottombar.BottomBarController
import chat.ChatNavigator
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils
import app.auth4.CookieStore
import deeplink.DeepLinkTracker
import app.dalrerio.PlannerNavigationController
import app.webview3.DeepNavigationScreen
import org.koin.core.component.KoinComponent
import app.domain.DomainConfig
import flags.FeatureFlags
import flags.HomescreenFlag
import happymoments.HappyMomentsManager
import homeconfig.HomeConfig
import app.capabilities.Dismissible
import launcher.LauncherInteractor
import menu.MoreMenuController
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.utils.ActivityTransitionManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.WebUrlHandler
import notifications.UserNotificationHelper
import permissions.PermissionCompat
import app.tabs2.ProvidersHubFragment
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Scheduler
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import resources.StringResources
import app.review2.ReviewsViewModelContract
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import search.SearchState
import session.AddNewSessionUseCase
import settings.SettingsRepository
import checklist.taskdetail.TaskDetailFragment
import tracking.ScreenTracker
import user.UserProvider
import userdata.UserDataFacade
import app.keyboard.AndroidVersion
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber

/**
 * Drives the main launcher screen: most UI work is emitted as LauncherAction events on the screen
 * state stream, and the Activity lifecycle callbacks are forwarded here.
 */
class MainViewModelImpl(
    private val launcherInteractor: LauncherInteractor,
    private val screenTracker: ScreenTracker,
    private val bottomBarController: BottomBarController,
    private val userDataFacade: UserDataFacade,
    private val menuController: MoreMenuController,
    private val analyticsUtils: AnalyticsUtils,
    private val settingsRepository: SettingsRepository,
    private val downloadManager: DownloadHelper,
    private val navigationController: PlannerNavigationController,
    private val deepLinkHandler: DeepLinkTracker,
    private val webUrlHandler: WebUrlHandler,
    private val fileUploader: ImageUploadState,
    private val reviewsViewModel: ReviewsViewModelContract,
    private val addNewSessionUseCase: AddNewSessionUseCase,
    private val chatNavigator: ChatNavigator,
    private val cookieStore: CookieStore,
    private val config: DomainConfig,
    private val contactsRepository: UserProvider,
    private val featureFlags: FeatureFlags,
    private val activityTransitionManager: ActivityTransitionManager,
    private val userNotificationHelper: UserNotificationHelper,
    private val urlManager: UrlManager,
    private val preferencesProvider: PreferencesProvider,
    private val adsManager: HappyMomentsManager,
    private val googleManager: GoogleManager,
    private val featureFlagsManager: HomescreenFlag,
    private val currentHomeTab: () -> String,
    private val appUrl: String,
    private val activityProvider: () -> AppCompatActivity
) : ViewModel(), MainNavigationView, SchedulingSubscriber, Dismissible, KoinComponent, Converter {
    // subscribeWithSchedulers, ioScheduler and mainScheduler all delegate to this one object.
    private val disposables = DefaultSchedulingSubscriber()

    private var isPaused = false
    private var homeConfig: HomeConfig? = null
    private var comesFromIntent = false
    private var isFabVisible = false
    private var isGoogleLoginInProgress = false
    private lateinit var downloadRequest: DownloadHelper.Request
    private var lastTabWithContentIndex = 0
    private lateinit var disposableConnectionChanges: Disposable
    private var hasPendingNavigation = false
    private var hasStarted = false

    override fun getUserSession(): ProvidersHubFragment =
        ProvidersHubFragment.newInstance(getMenuController()) { showProvidersHub(it) }

    override fun onHomeReset() {
        // disposableConnectionChanges is lateinit, so it must be assigned before this runs;
        // otherwise Kotlin throws UninitializedPropertyAccessException.
        disposableConnectionChanges.dispose()
    }

    override fun googleLogin() {
        isGoogleLoginInProgress = true
        // Errors are mapped by onErrorResumeNext, so subscribe receives a result on the main
        // thread whether or not login failed.
        googleManager.login()
            .onErrorResumeNext(::onGoogleLoginError)
            .doFinally(::resetSocialLoginFlag)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onGoogleLoginResult)
    }

    override fun googleLoginWithCallback(extraParams: String?) {
        isGoogleLoginInProgress = true
        googleManager.login()
            .onErrorResumeNext(::onGoogleLoginWithCallbackError)
            .doFinally(::resetSocialLoginWithCallbackFlag)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> onGoogleLoginWithCallbackResult(extraParams, result) }
    }

    override fun <T> subscribeWithSchedulers(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        disposables.subscribeWithSchedulers(observable, observeScheduler, subscribeScheduler, action)
    }

    override val ioScheduler: Scheduler
        get() = disposables.ioScheduler

    override val mainScheduler: Scheduler
        get() = disposables.mainScheduler

    override fun initializeSdk(context: Context) {
        // The WRITE_EXTERNAL_STORAGE check only applies below Android 13. If it is not granted,
        // the request is made and OpenHome is not emitted from this call.
        if (!AndroidVersion.isAndroid13OrHigher()) {
            val hasExternalStoragePermission = PermissionCompat.checkSelfPermission(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE"
            )
            if (hasExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(
                    activityProvider(),
                    arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                    3
                )
                return
            }
        }
        getScreenStateStream().emitEvent(LauncherAction.OpenHome)
    }

    override fun hideSplash() {
        // The task runs 500 ms later on the Timer's own thread, not on the main thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                var isPlannerVisible = false
                // Any failure while inspecting the screen is only printed, so AnimateFab is still
                // emitted with isPlannerVisible false.
                try {
                    (getCurrentScreen() as? DeepNavigationScreen)?.deepScreenHandler?.let {
                        // The planner counts as visible only when a JavaScript interface manager
                        // is set and the panel is not expanded.
                        if (it.javascriptInterfaceManager.value != null
                            && panelState() != SlidingUpPanelLayout.PanelState.EXPANDED
                        ) {
                            isPlannerVisible = true
                        }
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                getScreenStateStream().emitEvent(
                    LauncherAction.AnimateFab(
                        isPlannerVisible,
                        500L,
                        getJavascriptInterfaceManager()
                    )
                )
            }
        }, 500L)
    }

    fun updateMessagesCounter(counter: Int, idLead: String) {
        // The counter update is skipped whenever containsAuthSolic matches the current home tab
        // and idLead. The three methods below use the same guard.
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) updateCounter(counter)
    }

    fun updateMessagesCounterTab(counter: Int, idLead: String) {
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) setMessageCount(counter)
    }

    fun updateBadgeCounter(counter: Int, idLead: String) {
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) getScreenStateStream().emitEvent(LauncherAction.UpdateBadgeCount(counter))
    }

    fun updateMenuMessagesCounter(counter: Int, idLead: String) {
        if (!containsAuthSolic(currentHomeTab(), idLead)) {
            val moreMenuPanel = getWebNavigator().getMoreMenuPanel()
            moreMenuPanel.userMenu?.messagesCount = counter
            moreMenuPanel.refresh()
        }
    }

    fun openAuthLink(authLink: String, unauthLink: String) {
        var url: String = authLink
        if (!getUserDataFacade().isStoredLogged) {
            url = unauthLink
        }
        // A true result from shouldOverrideUrl ends the call. If formatting or the override check
        // throws, the URL is still opened in tab 0.
        runCatching {
            if (!shouldOverrideUrl(
                    null, urlManager.urlToFormat(url)
                )
            ) {
                openUrlInTab(url, 0, UrlSource.PLANNING_TOOLS)
            }
        }.onFailure { throwable: Throwable ->
            throwable.printStackTrace()
            openUrlInTab(url, 0, UrlSource.PLANNING_TOOLS)
        }
    }

    fun openAuthLink2(authLink: String, unauthLink: String) {
        var url: String = authLink
        // Deep fragments of the pending tab (tab 0 when none is pending) are removed before
        // opening. The fallback path opens in the current index rather than getTabPosition().
        navigationController.removeAllDeepFragments(pendingTabIndex ?: 0)
        if (!getUserDataFacade().isStoredLogged) {
            url = unauthLink
        }
        runCatching {
            if (!shouldOverrideUrl(
                    null, urlManager.urlToFormat(url)
                )
            ) {
                openUrlInTab(url, getTabPosition(), UrlSource.PLANNING_TOOLS)
            }
        }.onFailure { throwable: Throwable ->
            throwable.printStackTrace()
            openUrlInTab(
                url,
                navigationController.getCurrentIndex(),
                UrlSource.PLANNING_TOOLS
            )
        }
    }

    override fun loadUrl(url: String?) {
        // Chat takes priority. When chat is shown, the review layer is suppressed for the rest of
        // the session instead of being offered.
        val chatFeature = if (chatNavigator.shouldShow()) chatNavigator else null

        if (chatFeature != null) {
            chatFeature.show()
            reviewsViewModel.preventShowingInThisSession()
        } else if (reviewsViewModel.shouldOpenReviewLayer()) {
            getScreenStateStream().emitEvent(LauncherAction.OpenReviewsDialog(contactsRepository.currentUser()))
        }
    }

    override fun getWebNavigator() = bottomBarController

    override fun showTaskList() {
        // Native launch is checked first. If neither flag is on, nothing opens.
        if (featureFlags.isNativeLaunchEnabled()) {
            FiltersActivity.start(
                activityProvider(),
                SearchState.groupId,
                SearchState.sectorId,
                SearchState.categoryName,
                true
            )
        } else if (featureFlags.isNativeVendorCatalogActive()) {
            val params: HashMap<String, String> = HashMap()
            params["id_grupo"] = SearchState.groupId
            params["id_sector"] = SearchState.sectorId
            FiltersExpandedActivity.start(
                activityProvider(),
                params, getBooleanFlagString(), true, null
            )
        }
    }

    override fun isTablet(): Boolean {
        return hasPendingNavigation
    }

    // Resets per-session state. The ads session is started only when the web view flag is on,
    // matching onResume.
    override fun restartActivity() {
        clearWebViewData()
        getWebNavigator().setLinkHandlers(
            { getTabBarState() },
            { url, title -> trackMoreMenuUrl(url, title) },
            { token, tokenError -> resetChatSession(token, tokenError) }
        )
        getWebNavigator().closeMenu()
        handleDeviceToken()
        hideLoading()
        clearPermissionActivityDate()
        reviewsViewModel.handleNewSession(appUrl)
        if (featureFlags.isWebViewEnabled()) {
            adsManager.onNewSession()
        }
        addNewSessionUseCase()
    }

    // Own hosts open inside the app, other hosts emit OpenExternalLink, and Play Store or
    // malformed URLs emit OpenInExternalApp. A null host or a failure in urlToFormat reaches only
    // the outer catch, so nothing is emitted.
    override fun openUrlInTab(urlString: String, tabIndex: Int, urlSource: UrlSource) {
        try {
            val url = urlManager.urlToFormat(urlString)
            val host = url.host
            try {
                // Play Store links take the same path as malformed URLs
                if (host!!.contains("play.google.com")) {
                    throw MalformedURLException()
                }
                if (config.isOwnHost(host)) {
                    openInternalUrl(urlString, url, tabIndex, urlSource)
                    return
                }
                getScreenStateStream().emitEvent(LauncherAction.OpenExternalLink(urlString))
            } catch (e: MalformedURLException) {
                getScreenStateStream().emitEvent(LauncherAction.OpenInExternalApp(urlString))
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun parseDeepLink(urlString: String?): String? =
        urlString?.let { Uri.parse(urlString) }
            ?.let {
                val queryParameter = it.getQueryParameter("deep_link_value")
                val deepLink =
                    if (!it.getBooleanQueryParameter("af_deeplink", false) || queryParameter == null) {
                        urlString
                    } else {
                        queryParameter
                    }
                val host = Uri.parse(deepLink).host
                if (host.isNullOrEmpty()) {
                    null
                } else {
                    deepLink
                        .replace(
                            config.getMobileHost(),
                            config.getWebHost()
                        )
                        .replace(
                            "${config.getCustomScheme()}://",
                            "https://"
                        )
                }
            }

    override fun openTaskDetail(taskId: Int): Fragment {
        val fragment = TaskDetailFragment.newInstance(taskId) { url -> handleDeepLink(url) }
        navigationController.addDeepScreen(fragment, tag = "taskDetailFragment")
        return fragment
    }

    override fun setUserLogged(isLogged: Boolean) {
        // On logout, the stored wedding date and background photo are reset along with the auth
        // flag.
        preferencesProvider.putBoolean("UserInfo", "user_auth", isLogged)
        if (!isLogged) {
            preferencesProvider.putLong("UserInfo", "user_wedding_date", 0L)
            preferencesProvider.putString("UserInfo", "user_background_photo", "")
        }
    }

    // Order matters. An open menu is collapsed first. A deep screen without planning tools visible
    // swallows back. The planning-tools history is tried next, and only then is Dismiss emitted.
    override fun onBackPressed() {
        if (getWebNavigator().isMenuOpen()) {
            getWebNavigator().collapsePanel()
            return
        }
        getTabBarState()?.deepScreenHandler?.let {
            if (!it.isPlanningToolsVisible) {
                Timber.d("Native back locked")
                return
            }
        }
        val isNativeCheckoutEnabled = featureFlags.isNativeCheckoutEnabled()
        val isNativePlanningToolsTab =
            if (isNativeCheckoutEnabled) this else null
        // This is only computed when native checkout is enabled; otherwise it is false.
        val isLastTabWithContent =
            isNativePlanningToolsTab?.let { viewModel ->
                viewModel.navigationController.getCurrentIndex() == viewModel.pendingTabIndex
            } ?: false
        if (navigationController.isPlanningToolsAvailable(
                isNativeCheckoutEnabled,
                isLastTabWithContent
            )
        ) {
            navigationController.goToPreviousFragment()
            return
        }
        getScreenStateStream().emitEvent(LauncherAction.Dismiss)
    }

    override fun onCleared() {
        getCompositeDisposable().clear()
        super.onCleared()
    }

    override fun onEmptyHook() {}

    override fun onGUIDReceived(value: String?) {
        // The GUID is set on the in-memory user and also persisted.
        contactsRepository.currentUser().guid = value
        storeGuid(value)
    }

    override fun onNewIntent(intent: Intent?) {
        var url: String? = null
        intent?.let {
            val bundle = it.extras
            // A "URL" extra wins over VIEW data. For VIEW intents the bundle may be null, in which
            // case trackReferrer records nothing.
            when {
                bundle != null && bundle.containsKey("URL") -> {
                    url = parseDeepLink(bundle.getString("URL"))
                    trackReferrer(url, bundle)
                }
                "android.intent.action.VIEW" == it.action && it.data != null -> {
                    val data = it.dataString
                    if (!data.isNullOrEmpty()) {
                        url = parseDeepLink(it.dataString)
                        trackReferrer(url, bundle)
                    }
                }
            }
        }
        // A link that parseDeepLink rejects (null) is not handled.
        url?.let { handleDeepLink(it) }
    }

    fun trackReferrer(url: String?, bundle: Bundle?) {
        if (bundle != null) {
            runCatching {
                // A referrer extra that is not a Uri makes the cast throw; runCatching only prints
                // it. The deep link URL is recorded only when a referrer is present.
                val uri = bundle.get("android.intent.extra.REFERRER") as Uri?
                if (uri != null) {
                    deepLinkHandler.setDeepLinkUrl(url)
                    deepLinkHandler.setReferrer(uri.toString())
                }
            }.onFailure { throwable: Throwable ->
                throwable.printStackTrace()
            }
        }
    }

    fun reload() {
        getScreenStateStream().emitEvent(LauncherAction.ReloadScreen)
    }

    override fun updateCounter(counter: Int) {
        getScreenStateStream().emitEvent(LauncherAction.UpdateCounter(counter))
    }

    override fun isTabUrl(url: URL): Boolean {
        val arrayWithInitialTabsFragments = navigationController.getArrayWithInitialTabsFragments()
        // A URL counts as a tab URL if any tab item claims it.
        return getTabItems().any { it.containsUrl(arrayWithInitialTabsFragments, url) }
    }

    fun handleDownloadError(error: Throwable) {
        // Below Android 13, a missing storage permission triggers a request (code 5) instead of
        // the error snackbar.
        if (!AndroidVersion.isAndroid13OrHigher() && error is DownloadHelper.StoragePermissionException) {
            ActivityCompat.requestPermissions(
                activityProvider(),
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                5
            )
            return
        }
        getScreenStateStream().emitEvent(
            LauncherAction.ShowSnackbar(
                LauncherAction.ShowSnackbar.Message.FromResource(StringResources.downloadError),
                1
            )
        )
    }

    override fun onPause() {
        isPaused = true
        emitTabsEnabled(false)
        resumeOrPauseWebViews(false)
        this.isFabVisible = true
        userNotificationHelper.onPause()
        activityTransitionManager.onPause()
        downloadManager.onPause()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        comesFromIntent = true
        handleActivityResult(null)
        // These keys must match the ones written in onSaveInstanceState.
        setLastTabIndex(savedInstanceState.getInt("SavedCurrentTabIndex", 0))
        setPendingTabIndex(savedInstanceState.getInt("SavedLastTabWithContentIndex", 0))
        setTabBadge(savedInstanceState.getInt("SavedCurrentDeepScreenIndex", 0))
        // An image URI already held by the uploader is kept over the saved one.
        fileUploader.imageUri =
            (if (fileUploader.imageUri != null) fileUploader.imageUri else savedInstanceState.getParcelable<Parcelable>(
                "SavedFileUriInstance"
            ) as Uri?)
        fileUploader.tempPath = savedInstanceState.getString("SavedUploaderTypeInstance")
        fileUploader.cropPath = savedInstanceState.getString("SavedUploaderBeforeCallbackInstance")
        fileUploader.inputPath = savedInstanceState.getString("SavedUploaderErrorCallbackInstance")
        getScreenStateStream().emitEvent(LauncherAction.SelectTab(getTabIndex()))

        if (!featureFlagsManager.isEnabled()) {
            // Without a saved URL, the app menu page under the web base URL is opened. The current
            // tab index is only used when native checkout is enabled; otherwise tab 0 is used.
            val url = savedInstanceState.getString("SavedUrlInstance", config.getWebBaseUrl() + "/app_menu.php")
            val newUrl = appendNoChatParam(url)
            openUrlInTab(
                newUrl,
                navigationController.getCurrentIndex().takeIf { featureFlags.isNativeCheckoutEnabled() } ?: 0
            )
        } else {
            hideLoading()
        }
    }

    override fun onResume() {
        // Each resume schedules panelPeek(false) 2 s later on a Timer thread.
        Timer().schedule(object : TimerTask() {
            override fun run() {
                panelPeek(false)
            }
        }, 2000L)
        emitTabsEnabled(true)
        resumeOrPauseWebViews(true)
        // A non-null intent is handled again on every resume.
        if (intent != null) {
            onNewIntent(intent)
            handleActivityResult(null)
        }
        // A return from background counts as a new session. This is read before
        // activityTransitionManager.onResume() further down.
        if (activityTransitionManager.wasInBackground()) {
            reviewsViewModel.incrementAppSessions()
            if (featureFlags.isWebViewEnabled()) adsManager.onNewSession()
            addNewSessionUseCase()
        }
        activityTransitionManager.onResume()
        downloadManager.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SavedCurrentTabIndex", getCurrentTabIndex())
        outState.putInt("SavedLastTabWithContentIndex", getTabIndex())
        outState.putInt("SavedCurrentDeepScreenIndex", getTabCount())
        outState.putParcelable(
            "SavedFileUriInstance",
            fileUploader.imageUri
        )
        outState.putString(
            "SavedUploaderTypeInstance",
            fileUploader.tempPath
        )
        outState.putString(
            "SavedUploaderBeforeCallbackInstance",
            fileUploader.cropPath
        )
        outState.putString(
            "SavedUploaderErrorCallbackInstance",
            fileUploader.inputPath
        )
        getTabBarState()?.let {
            if (it.getWebView() != null) {
                // urlToFormat serves as a validity check. Only a well-formed WebView URL is saved.
                try {
                    urlManager.urlToFormat(it.getWebView()?.url)
                    outState.putSerializable("SavedUrlInstance", it.getWebView()?.url)
                } catch (e: MalformedURLException) {
                    // For a malformed URL, the deep screen cookies are stored under the same key
                    // instead, but only when the current screen can geolocate and has a deep
                    // screen handler.
                    if (canGeolocate(getCurrentScreen())) {
                        if ((getCurrentScreen() as? DeepNavigationScreen)?.deepScreenHandler != null) {
                            outState.putSerializable(
                                "SavedUrlInstance",
                                it.deepScreenHandler?.cookies
                            )
                        }
                    }
                }
            }
        }
    }

    override fun openConcierge(javascript: String?, conciergeAvatar: String?) {
        // The avatar URL is set only when non-empty; the JavaScript is evaluated either way.
        if (!conciergeAvatar.isNullOrEmpty()) {
            getMenuController().setPusherUrl(conciergeAvatar)
        }
        getMenuController().evaluateJavascript(javascript)
    }
}
