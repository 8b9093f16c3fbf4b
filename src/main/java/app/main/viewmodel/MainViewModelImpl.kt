/*
 * Backs the launcher's main screen as a ViewModel. The Activity forwards lifecycle callbacks,
 * intents, permission answers and web page bridge calls to it. It answers mostly by emitting
 * LauncherAction values on screenStateStream, which the screen collects. Tab taps go from
 * onTabSelected or scrollToPosition to selectTabWithContent, onMyToolsTabSelected or
 * onMoreMenuTabSelected, and they read and write shared fields such as tabIndex, lastTabIndex,
 * pendingTabIndex, menuState and comesFromIntent. URLs from intents, menus and pages pass through
 * openUrlInTab, handleUrl and openUrl, which first let in-app rules (shouldOverrideUrl) or a tab
 * (handleNativeUrl) claim them. Logins from Google, Facebook, the auth screen and session streams
 * end in cookie writes and onLogoutChanged, which walks every stacked screen.
 */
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
import app.navigation.PlannerNavigationController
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
import androidx.core.content.ContextCompat as PermissionCompat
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
import session2.LogoutAction as AddNewSessionUseCase
import settings.SettingsStore as SettingsRepository
import checklist.taskdetail.TaskDetailFragment
import screens.ScreenTracker
import user.UserProvider
import userdata.UserDataFacade
import app.keyboard.AndroidVersion
import java.net.MalformedURLException
import java.net.URL
import java.util.Timer
import java.util.TimerTask
import androidx.appcompat.app.AppCompatActivity
import timber.log.Timber
import android.Manifest
import android.webkit.WebView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.viewModelScope
import app.chat.view.ConversationView
import app.consent.onetrust.ConsentManager
import deeplink.UrlOpenChecker
import navigation.screen.ScreenEvent
import org.koin.core.component.KoinComponent as InjectableComponent
import app.errors3.ValidationException
import app.launcher.moremenu.MoreMenuPanel
import app.messages.viewmodel.MessagesViewState
import io.reactivex.rxjava3.observers.DisposableObserver as BaseObserver
import app.webview3.AppBarErrorFragment
import app.webview3.WebViewScreen
import snackbar.SnackBar
import app.ui.feedback.OneShotEvent
import app.webactions.WebActions
import chat.state.MessageFlags
import java.io.File
import json.relay.JsonRelay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.wellavik.data.network.models.vendors.ProvidersCity
import net.wellavik.launcher.presentation.screens.providers.commons.model.Provider
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.LoadingEvent
import net.wellavik.launcher.utils.UrlMatcher2
import app.pusher2.ConciergePayload
import app.pusher2.PusherPayload
import app.pusher2.BodyPayload as PusherSubscriptionEventLead
import org.json.JSONArray
import review.version.AppVersionReviewer
import user.state.UserStateManager
import app.vendors.location.WebViewFragment as BannerFragment
import webview.WebViewController
import android.os.Handler
import android.os.Looper
import repository.AuthRepository
import chat.ChatFeature
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import user.UserProvider as ContactsRepository
import net.wellavik.launcher.utils.DeepLinkManager as DeepLinkChecker
import app.core.rx.SchedulingSubscriber as DisposableHolder
import app.core.rx.DefaultSchedulingSubscriber as DisposableHolderImpl
import events.EventRelay
import kotlin.jvm.functions.Function3
import app.countdown.HomeScreenFragment as HomeFragment
import navigation.screen.FragmentHost
import java.util.ArrayList
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import net.wellavik.launcher.utils.DownloadHelper.LoadingState
import checklist.managetask.ManageTaskFragment
import menu.MenuController
import app.di.factories.HomeScreenFragment as NativeHomeFragment
import navigation.FlatNavItem
import navigation.FragmentNavItem
import navigation.LinkNavItem
import navigation.PlainNavItem
import app.chat.view.ConversationView as ChatManager
import net.wellavik.launcher.utils.DownloadHelper as DownloadManager
import app.pusher.PusherUserManager
import app.session.SessionStore
import app.consent.onetrust.ConsentManager as UserRepository
import search.VendorsFragment
import app.vendors.location.WebViewFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.addTo
import com.google.android.material.tabs.TabLayout
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import actions.ActionQueue
import app.billing.AlternativeBillingManager
import app.capabilities.Dismissible as MainScreenCallbacks
import app.base.ChatLauncher
import app.base.ChatWidgetState
import app.base.NativeChatView
import token.FirebaseTokenManager
import fab.FabConfiguration
import kotlinx.coroutines.sync.Mutex
import app.vendors.location.VendorsLocationManager
import login.dialog.LoginDialog
import app.deeplink2.DeepLinkHandler
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as OnboardingCookies
import org.koin.core.component.inject
import ui.selection.Selection2
import app.auth.api.AuthApiProvider
import session2.LogoutAction
import app.survey.SurveyTrigger
import app.tabs.TabListBuilder
import android.content.DialogInterface
import android.net.NetworkInfo
import appevents.AppEvent
import appevents.PayloadEvent
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.oauth.managers.google.GoogleManagerError
import com.bravatec.android.lib.oauth.managers.model.UserInfo
import com.bravatec.android.lib.webview.TkwwWebView
import dispatch.EventDispatcher
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.flow.MutableSharedFlow
import navigation.NavItem
import net.wellavik.core.core_domain_user.managers.Cookies
import net.wellavik.launcher.models.MoreMenu
import net.wellavik.launcher.utils.LinkHandler
import net.wellavik.launcher.utils.UrlMatcher
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as AuthCookieProvider
import pendingnavigation.PendingNavigation
import resources.R
import screens.WebViewHostScreen
import settings.AppSettings
import io.reactivex.rxjava3.subjects.PublishSubject
import com.google.gson.Gson
import app.core.rx.DefaultSchedulingSubscriber as DisposableContainer
import app.guestlist.GuestListFragment
import checklist3.ChecklistFragment
import com.bravatec.android.lib.design_system.extension.loadUrl
import com.bravatec.android.lib.http_client.client.HttpCallSummary
import com.bravatec.android.lib.navigation.navigation.deepnavigationcontroller.DeepNavigationController
import androidx.core.content.ContextCompat as PermissionChecks
import ads.AdsConfig
import android.text.TextUtils
import authcontract.AuthResult
import authcontract.AuthSource
import app.capabilities.Dismissible as AuthListener
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManagerError
import app.core.rx.DefaultSchedulingSubscriber as DisposableContainerImpl
import app.ui.feedback.OneShotEvent as ObservableValue
import org.koin.core.component.KoinComponent as Injectable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.Subject
import kotlinx.coroutines.Job
import app.navigation.PlannerNavigationController as MainNavigationController
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthJsGatewayData
import navigation.FlatNavItem as MainTabWithContent
import net.wellavik.launcher.presentation.community.creatediscussion.model.DiscussionTypeSelector
import net.wellavik.launcher.presentation.core.Screen
import net.wellavik.launcher.utils.ConnectivityHelper
import device.DeviceInfo
import notifications.NotificationsManager
import session.LoginStateProvider
import tabs.TabUrlResolver
import session.SessionTracker
import happymoments.HappyMomentsManager as AdsManager
import appinfo.AppInfo
import app.capabilities.Dismissible as NavigationDelegate
import app.chat.InboxConversationFragment
import app.inbox.accessibility.InboxHomeFragment
import app.launcher.action.ScreenModel
import net.wellavik.launcher.utils.ContactsExporter as ContactsImportCallbacks
import net.wellavik.launcher.utils.NotificationHelper as ImageDownloadListener
import org.json.JSONException
import org.json.JSONObject
import router.MainRouter
import app.domain.DomainConfig as UrlBuilder
import providers.VendorsPresenter
import app.webview3.DeepNavigationScreen as WebViewControllerOwner
import com.bravatec.android.lib.navigation.interfaces.NativeScreen
import config.AppConfiguration
import core.WebScreen
import delegate.MainDelegate
import delegate.MainDelegateImpl
import dialogs.DialogManager
import events.MainEvent
import messages.MessagesRepository
import navigation.TabNavigator
import navigation.TabStateStore
import net.wellavik.launcher.utils.FileHelper
import net.wellavik.planner.multi.guestlist.presentation.fragments.home.model.GuestListNavigator
import screens.PlannerScreen
import session.SessionManager
import navigation.NavItem as TabItem
import tabitems.WebTabItem
import tracking.LogoutTracker
import tracking.TrackingManager
import user.UserDataRepository
import vendors.VendorsManager
import org.koin.core.component.KoinComponent as WebAppListener
import app.capabilities.Dismissible as WebBridgeListener

/**
 * Drives the main launcher screen: most UI work is emitted as LauncherAction events on the screen
 * state stream, and the Activity lifecycle callbacks are forwarded here. It drives tab selection,
 * login results, session cookies, downloads and connectivity.
 *
 * Tab, panel, user, URL and finishing state come in through functions, so each read sees the value
 * at call time rather than at construction.
 */
@Suppress("TooManyFunctions")
class MainViewModelImpl(
    private val launcherInteractor: LauncherInteractor,
    private val screenTracker: ScreenTracker,
    private val bottomBarController: BottomBarController,
    private val userDataFacade: UserDataFacade,
    private val menuController: MoreMenuController,
    val analyticsUtils: AnalyticsUtils,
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
    val contactsRepository: UserProvider,
    private val featureFlags: FeatureFlags,
    private val activityTransitionManager: ActivityTransitionManager,
    private val userNotificationHelper: UserNotificationHelper,
    val urlManager: UrlManager,
    private val preferencesProvider: PreferencesProvider,
    private val adsManager: HappyMomentsManager,
    private val googleManager: GoogleManager,
    private val featureFlagsManager: HomescreenFlag,
    private val currentHomeTab: () -> String?,
    val userRepository: ConsentManager,
    val urlConfig: DomainConfig,
    override val webNavigator: MoreMenuPanel,
    private val toolbarController: UserStateManager,
    private val chatManager: ConversationView,
    val sessionStore: AppVersionReviewer,
    val analytics: AnalyticsUtils,
    val webViewController: WebViewController?,
    val authRepository: UrlOpenChecker,
    val deepLinkChecker: DeepLinkManager,
    val imageUploadState: ImageUploadState,
    val eventBus: JsonRelay,
    private val eventHolder: MessagesViewState,
    val contactsRepository2: UserProvider,
    private val deviceHelper: UrlMatcher2,
    val preferences: PreferencesProvider,
    val idCustomUserProvider: () -> String?,
    private val chatFeature: ChatFeature,
    private val cookieManager: UserStateManager,
    private val pusherUserManager: PusherUserManager,
    private val eventRelay: EventRelay,
    private val urlParser: WebUrlHandler,
    private val defaultTabIndexProvider: () -> Int,
    private val setAppVersionUC: AppVersionReviewer,
    private val consentManager: ConsentManager,
    private val moreMenuManager: MoreMenuPanel,
    private val userStateManager: UserStateManager,
    private val loginDialogManager: LoginDialog,
    private val geolocationManager: VendorsLocationManager,
    private val branchManager: UrlOpenChecker,
    private val downloadHelper: DownloadHelper,
    private val contactsManager: ContactsExporter,
    private val innerNavigationDispatcher: DeepLinkHandler,
    private val plannerDeepNavigationController: PlannerNavigationController,
    private val deepLinkTracker: DeepLinkTracker,
    private val deepLinkManager: DeepLinkManager,
    private val uploadManager: ImageUploadState,
    private val realtimeClient: JsonRelay,
    private val pusherClient: PusherUserManager,
    private val sharedEvents: MessagesViewState,
    private val addNewSessionUC: LogoutAction,
    private val surveyManager: SurveyTrigger,
    private val getMainTabs: TabListBuilder,
    private val endpointsConfig: DomainConfig,
    private val userProvider: UserProvider,
    private val chatStatusManager: ChatWidgetState,
    private val nativeChatManager: NativeChatView,
    private val flagSystemManager: FeatureFlags,
    private val onboardingCookies: OnboardingCookies,
    private val firebaseTokenManager: FirebaseTokenManager,
    private val serviceUtils: AuthApiProvider,
    private val cookiesManager: CookieStore,
    private val webUtils: WebUrlHandler,
    private val ureqUtils: UrlMatcher2,
    private val happyMomentsManager: HappyMomentsManager,
    private val facebookManager: FacebookManager,
    private val alternativeBillingManager: AlternativeBillingManager,
    private val getSelectedTabPosition: () -> Int,
    private val appVersionReviewer: AppVersionReviewer,
    private val moreMenuPanel: MoreMenuPanel,
    private val conversation: ConversationView,
    private val vendorsLocationManager: VendorsLocationManager,
    private val appSettings: AppSettings,
    private val plannerNavigationController: PlannerNavigationController,
    private val urlMatcher: UrlMatcher,
    private val eventDispatcher: EventDispatcher,
    private val messagesViewState: MessagesViewState,
    private val tabListBuilder: TabListBuilder,
    private val domainConfig: DomainConfig,
    private val authCookieProvider: AuthCookieProvider,
    private val linkHandler: LinkHandler,
    private val getPanelState: () -> SlidingUpPanelLayout.PanelState,
    private val menu: MenuController,
    private val authScripts: ContactsExporter,
    private val deviceTokenHandler: FirebaseTokenManager,
    private val deviceIdProvider: AuthApiProvider,
    private val isChatDialogShowing: () -> Boolean,
    @JvmField val loginStateProvider: LoginStateProvider,
    @JvmField val loginDialog: LoginDialog,
    @JvmField val connectivityHelper: ConnectivityHelper,
    @JvmField val tabUrlResolver: TabUrlResolver,
    @JvmField val deviceInfo: DeviceInfo,
    @JvmField val notificationsManager: NotificationsManager,
    @JvmField val sessionTracker: SessionTracker,
    @JvmField val appUrl: String,
    @JvmField val stringProvider: (Int) -> String,
    private val app: AppInfo,
    private val contactsExporter: ContactsExporter,
    val router: MainRouter,
    private val urlOpenChecker: UrlOpenChecker,
    private val contactsImportCallbacks: ContactsImportCallbacks,
    private val activityProvider: () -> AppCompatActivity,
    private val trackingManager: TrackingManager,
    private val messagesRepository: MessagesRepository,
    private val dialogManager: DialogManager,
    private val sessionManager: SessionManager,
    private val fileHelper: FileHelper,
    private val tabNavigator: TabNavigator,
    private val deepNavigationController: PlannerNavigationController,
    private val tabStateStore: TabStateStore,
    private val vendorsManager: VendorsManager,
    private val appConfiguration: AppConfiguration,
    private val userDataRepository: UserDataRepository,
    private val logoutTracker: LogoutTracker,
) : ViewModel(), MainNavigationView, SchedulingSubscriber by DefaultSchedulingSubscriber(), Dismissible, KoinComponent, Converter {

    // subscribe, ioScheduler and mainScheduler all delegate to this one object.
    private val disposables = DefaultSchedulingSubscriber()

    // Set to true by onPause; nothing in this class sets it back to false.
    private var isPaused = false

    // Held for the home screen configuration; this class only declares it.
    private var homeConfig: HomeConfig? = null

    // True once an intent URL has been handled (handleOnNewIntent), after a state restore, or when
    // setFromIntent sets it. While it is true, onMoreMenuTabSelected and selectTabWithContent do
    // not pop the more menu open on their own. selectTabWithContent sets it back to false when it
    // consumes a pending menu state.
    private var comesFromIntent = false

    // Written by onPause, which sets it to true, and by setFabVisible, which applyFabConfiguration
    // calls with the configuration's hasFabButton value.
    private var isFabVisible = false

    // Raised while googleLogin, googleLoginWithCallback or appFacebookLogin is running, and
    // lowered in each flow's finally step. reloadCurrentWebViewIfNeeded does not reload a page
    // while it is set.
    private var isGoogleLoginInProgress = false

    // A lateinit download request; reading it before it has been assigned throws
    // UninitializedPropertyAccessException.
    private lateinit var downloadRequest: DownloadHelper.Request

    // The content tab selected most recently, recorded by setTabBadgeFor from
    // selectTabWithContent. It starts at 0. Tapping the more menu tab a second time selects this
    // tab again through onTabReselected.
    private var lastTabWithContentIndex = 0

    // Written only by setProgressVisible and returned as it is by isTablet.
    private var hasPendingNavigation = false

    // handleDownloadResult hands a downloaded file to its listener only while this is false.
    private var hasStarted = false

    // Each call builds a new ProvidersHubFragment, so switchTab and createVendorsScreen each get
    // their own instance. When the hub asks for a login, the request goes through
    // onProvidersHubLogin, which shows the login dialog and reports back to that same hub.
    override fun getUserSession(): ProvidersHubFragment =
        ProvidersHubFragment.create(getMenucontroller()) { onProvidersHubLogin(it) }

    // Only connectivity observing stops here; the subscriptions held in compositeDisposable stay
    // alive until onCleared.
    override fun onHomeReset() {
        // connectionChangesDisposable is set by observeConnectivity, so it is null until then.
        connectionChangesDisposable?.dispose()
    }

    // Errors from the Google manager are turned into a Failure value instead of reaching
    // subscribe, so onGoogleLoginResult handles both outcomes. doFinally clears the in-progress
    // flag on success, on error and on disposal. The result is observed on the main thread because
    // a success loads a URL into the current web view.
    override fun googleLogin() {
        isGoogleLoginInProgress = true
        googleManager.login()
            .onErrorResumeNext(::googleLoginErrorToFailure)
            .doFinally(::onGoogleLoginFinished)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onGoogleLoginResult)
            .addTo(compositeDisposable)
    }

    // Same login flow as googleLogin, but the result goes to onSocialLoginResult together with
    // extraParams, which becomes the page callback. A success therefore runs a script in the page
    // instead of loading a URL.
    override fun googleLoginWithCallback(extraParams: String?) {
        isGoogleLoginInProgress = true
        googleManager.login()
            .onErrorResumeNext(::socialLoginErrorToFailure)
            .doFinally(::onSocialLoginFinished)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { result -> onSocialLoginResult(extraParams, result) }
    }

    // These three members are overridden so that subscribe and both schedulers route to the
    // disposables field and not to the instance created by the delegation in the class header.
    override fun <T : Any> subscribe(
        observable: Observable<T>,
        observeScheduler: Scheduler,
        subscribeScheduler: Scheduler?,
        action: (T) -> Unit
    ) {
        disposables.subscribe(observable, observeScheduler, subscribeScheduler, action)
    }

    override val ioScheduler: Scheduler
        get() = disposables.ioScheduler

    override val mainScheduler: Scheduler
        get() = disposables.mainScheduler

    // Below Android 13 the storage write permission is checked first. If it is missing, it is
    // requested with request code 3 and the method returns without emitting anything. OpenHome is
    // emitted only when the permission is already held or the device runs Android 13 or later.
    // postEvent also reaches this method for ShowUploader.
    override fun initializeSdk(context: Context) {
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
        screenStateStream.emitEvent(LauncherAction.OpenHome)
    }

    // Waits 500 ms on a Timer thread, then decides whether the floating button should show and
    // emits the animation. The Timer cancels itself inside its task, so the task runs once per
    // call. emitEvent launches its coroutine in viewModelScope, so emitting from the timer thread
    // still delivers on the scope's dispatcher.
    override fun hideSplash() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                var isPlannerVisible = false
                // Any exception while the screen is read leaves isPlannerVisible false, so the
                // button is animated hidden rather than the timer thread failing.
                try {
                    (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.let {
                        // The button shows only when the current screen is a DeepNavigationScreen
                        // whose handler has a JavaScript interface manager and the more menu panel
                        // is not expanded. For example, an expanded panel hides the button even on
                        // a web page.
                        if (it.getJavascriptInterfaceManager() != null
                            && getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED
                        ) {
                            isPlannerVisible = true
                        }
                    }
                } catch (throwable: Throwable) {
                    throwable.printStackTrace()
                }
                // The animation lasts 500 ms, the same as the delay. The manager passed is read
                // again through getJavascriptInterfaceManager, which returns null unless a loaded
                // web view is current.
                screenStateStream.emitEvent(
                    LauncherAction.AnimateFAB(
                        isPlannerVisible,
                        500L,
                        getJavascriptInterfaceManager()
                    )
                )
            }
        }, 500L)
    }

    // The counter is applied unless the current home tab's URL holds authsolic=<idLead>, that is,
    // unless the page for that lead is the one open. For example, a home tab on ...?authsolic=42
    // with idLead "42" skips the update. A null tab URL never skips.
    fun updateMessagesCounter(counter: Int, idLead: String?) {
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) updateCounter(counter)
    }

    // Uses the same skip rule as updateMessagesCounter, but the count goes to the home tab item
    // through setMessageCount, which emits UpdateHomeTab.
    fun updateMessagesCounterTab(counter: Int, idLead: String?) {
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) setMessageCount(counter)
    }

    // Uses the same skip rule, but emits UpdateBadgeValue for the badge the screen draws.
    fun updateBadgeCounter(counter: Int, idLead: String?) {
        if (!containsAuthSolic(
                currentHomeTab(),
                idLead
            )
        ) screenStateStream.emitEvent(LauncherAction.UpdateBadgeValue(counter))
    }

    // Uses the same skip rule. The more menu's user entry takes the count and redraws. When no
    // user menu is loaded, the count is dropped but updateUserInfo still runs.
    fun updateMenuMessagesCounter(counter: Int, idLead: String?) {
        if (!containsAuthSolic(currentHomeTab(), idLead)) {
            val moreMenuPanel = webNavigator.getMenuItems()
            moreMenuPanel.userMenu?.messagesCount = counter
            moreMenuPanel.updateUserInfo()
        }
    }

    // Uses authLink when a session is stored and unauthLink otherwise, then opens it in tab 0
    // unless an in-app rule claims the URL. If parsing or routing throws, the URL is still opened
    // in tab 0. setAuthLinks calls this variant when isLoggedIn is true.
    fun openAuthLink(authLink: String, unauthLink: String) {
        var url: String = authLink
        if (!userStateManager.isStoredLogged()) {
            url = unauthLink
        }
        // runCatching also catches a MalformedURLException from toUrl, so a link the parser
        // rejects still goes to openUrlInTab. openUrlInTab applies its own checks and can itself
        // drop the link.
        runCatching {
            if (!shouldOverrideUrl(
                    null, webUrlHandler.toUrl(url)
                )
            ) {
                openUrlInTab(url, 0, UrlSource.PLANNING_TOOLS)
            }
        }.onFailure { throwable: Throwable ->
            throwable.printStackTrace()
            openUrlInTab(url, 0, UrlSource.PLANNING_TOOLS)
        }
    }

    // setAuthLinks calls this variant when isLoggedIn is false. The choice between the two links
    // still depends on userStateManager's stored flag, which is read separately from isLoggedIn.
    // The normal path opens the link in the tab the bar has selected (tabPosition).
    fun openAuthLink2(authLink: String, unauthLink: String) {
        var url: String = authLink
        // Deep fragments of the pending tab (tab 0 when none is pending) are removed before
        // opening. The fallback path opens in the current index rather than tabPosition.
        navigationController.removeAllDeepFragments(pendingTabIndex ?: 0)
        if (!userStateManager.isStoredLogged()) {
            url = unauthLink
        }
        runCatching {
            if (!shouldOverrideUrl(
                    null, webUrlHandler.toUrl(url)
                )
            ) {
                openUrlInTab(url, tabPosition, UrlSource.PLANNING_TOOLS)
            }
        }.onFailure { throwable: Throwable ->
            throwable.printStackTrace()
            openUrlInTab(
                url,
                navigationController.currentIndex,
                UrlSource.PLANNING_TOOLS
            )
        }
    }

    // The url argument is not read. The chat is shown when chatNavigator asks for it, and the
    // review prompt is then held back for the rest of this session. Otherwise the reviews dialog
    // opens for the current user if the reviews model allows it.
    override fun loadUrl(url: String?) {
        val chatFeature = if (chatNavigator.shouldShow()) chatNavigator else null

        if (chatFeature != null) {
            chatFeature.show()
            reviewsViewModel.preventShowingInThisSession()
        } else if (reviewsViewModel.shouldOpenReviewLayer()) {
            screenStateStream.emitEvent(LauncherAction.OpenReviewsDialog(contactsRepository.currentUser()))
        }
    }

    // Opens the vendor filters using the global SearchState values. The native launch screen is
    // used when that flag is on; otherwise the expanded filters open if the native catalog is
    // active. With neither flag on, nothing opens.
    override fun showTaskList() {
        if (featureFlags.isNativeLaunchEnabled) {
            FiltersActivity.start(
                activityProvider(),
                SearchState.groupId,
                SearchState.sectorId,
                SearchState.categoryName,
                true
            )
        } else if (featureFlags.isNativeVendorCatalogActive) {
            // The expanded filters take the group and sector ids under the keys id_grupo and
            // id_sector, plus the broad-search flag as "1", "0" or null from getBooleanFlagString.
            val params: HashMap<String, String> = HashMap()
            params["id_grupo"] = SearchState.groupId
            params["id_sector"] = SearchState.sectorId
            FiltersExpandedActivity(
                activityProvider(),
                params, getBooleanFlagString(), true, null
            )
        }
    }

    // Returns the flag that setProgressVisible writes.
    fun isTablet(): Boolean {
        return hasPendingNavigation
    }

    // Prepares the screen for a new session, in this order. It refreshes the user id, token, user
    // agent and cookies, rewires the more menu's link handlers and closes the menu, and re-sends
    // the push token. It hides the loader and sets the permission date marker only if that marker
    // is absent. It then notifies reviews, ads (only when the web view flag is on), the session
    // use case and the survey.
    override fun restartActivity() {
        clearWebViewData()
        setMoreMenuLinkHandlers()
        webNavigator.closeMenu()
        handleDeviceToken()
        hideLoading()
        clearPermissionActivityDate()
        reviewsViewModel.handleNewSession(appUrl)
        if (featureFlags.isWebViewEnabled) {
            adsManager.onNewSession()
        }
        addNewSessionUseCase()
        surveyManager.init()
    }

    // Gives the more menu three callbacks. The first reads the current web screen. The second
    // opens a tapped link through trackMoreMenuUrl with the MORE_MENU source and tracks its title.
    // The third resets the native chat with the avatar and status it receives.
    private fun setMoreMenuLinkHandlers() = webNavigator.setLinkHandlers(
        { getTabBarState() },
        { url, title -> trackMoreMenuUrl(this, url, title) },
        { token, tokenError -> resetChatSession(this, token, tokenError) }
    )

    // Own hosts open inside the app; other hosts, Play Store and malformed URLs emit
    // OpenWithExternalActivity. A null host or a failure in toUrl reaches only
    // the outer catch, so nothing is emitted.
    fun openUrlInTab(urlString: String, tabIndex: Int, urlSource: UrlSource = UrlSource.WEB) {
        try {
            val url = webUrlHandler.toUrl(urlString)
            val host = url.host
            try {
                // Play Store links take the same path as malformed URLs
                if (host!!.contains("play.google.com")) {
                    throw MalformedURLException()
                }
                // Links on the app's own domains go through handleUrl, which chooses between a
                // native tab, a stacked web screen and the current page. Other hosts fall through
                // to the external-activity event.
                if (config.isOwnDomain(host)) {
                    handleUrl(urlString, url, tabIndex, urlSource)
                    return
                }
                screenStateStream.emitEvent(LauncherAction.OpenWithExternalActivity(urlString))
            } catch (e: MalformedURLException) {
                screenStateStream.emitEvent(LauncherAction.OpenWithExternalActivity(urlString))
            }
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    fun parseDeepLink(urlString: String?): String? =
        urlString?.let { Uri.parse(urlString) }

            ?.let {
                val queryParameter = it.getQueryParameter("deep_link_value")
                // getBooleanQueryParameter counts any value other than "false" or "0" as true, and
                // a missing parameter as the default false. So af_deeplink=1 unwraps the link and
                // af_deeplink=0 keeps the full URL.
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
                            config.mobileHost,
                            config.webHost
                        )
                        .replace(
                            "${config.getCustomScheme()}://",
                            "https://"
                        )
                }
            }

    // The detail fragment is registered with the navigation controller under the tag
    // taskDetailFragment before it is returned. URLs that the task detail asks to open go through
    // handleOnNewIntent, just as an intent's URL would.
    override fun getTaskFragment(taskId: Int): Fragment {
        val fragment = TaskDetailFragment.newInstance(taskId) { url -> handleOnNewIntent(url) }
        navigationController.addDeepScreen(fragment, tag = "taskDetailFragment")
        return fragment
    }

    fun setUserLogged(isLogged: Boolean) {
        // On logout, the stored wedding date and background photo are reset along with the auth
        // flag. The home's cards hear whether the user is signed in.
        screenStateStream.emitEvent(LauncherAction.IsUserLogged(isLogged))
        preferencesProvider.putBoolean("UserInfo", "user_auth", isLogged)
        if (!isLogged) {
            preferencesProvider.putLong("UserInfo", "user_wedding_date", 0L)
            preferencesProvider.putString("UserInfo", "user_background_photo", "")
        }
    }

    // Back is handled in this order. An open more menu collapses. A web screen whose handler hides
    // its planning tools swallows the press. The controller pops a stacked screen when it reports
    // planning tools as available. In every other case Dismiss is emitted for the screen to
    // handle.
    override fun onBackPressed() {
        if (webNavigator.isMenuOpen()) {
            webNavigator.collapsePanel()
            return
        }
        getTabBarState()?.getDeepScreenHandler()?.let {
            if (!it.isPlanningToolsVisible) {
                Timber.d("Native back locked")
                return
            }
        }
        val isNativeCheckoutEnabled = featureFlags.isNativeCheckoutEnabled
        // With native checkout off, isLastTabWithContent is always false. With it on, the value is
        // true when the controller's current tab equals pendingTabIndex.
        val isNativePlanningToolsTab =
            if (isNativeCheckoutEnabled) this else null
        val isLastTabWithContent =
            isNativePlanningToolsTab?.let { viewModel ->
                viewModel.navigationController.currentIndex == viewModel.pendingTabIndex
            } ?: false
        // The controller decides from both flags whether a previous fragment exists to pop to. A
        // pop returns early so that Dismiss is not emitted as well.
        if (navigationController.isPlanningToolsAvailable(
                isNativeCheckoutEnabled,
                isLastTabWithContent
            )
        ) {
            navigationController.goToPreviousFragment()
            return
        }
        screenStateStream.emitEvent(LauncherAction.Dismiss)
    }

    // The Rx subscriptions in compositeDisposable and the connectivity subscription are disposed
    // before the base class runs, and the base class then cancels viewModelScope.
    override fun onCleared() {
        compositeDisposable.clear()
        connectionChangesDisposable?.dispose()
        super<ViewModel>.onCleared()
    }

    fun onEmptyHook() {}

    // Stores the guid on the current user, then subscribes anonymously to realtime events with it
    // through storeGuid. Each call adds one more subscription to compositeDisposable.
    override fun onGUIDReceived(value: String?) {
        contactsRepository.currentUser().guid = value
        storeGuid(value)
    }

    // Takes the URL from the "URL" extra first, and otherwise from a VIEW intent's data. Both pass
    // through parseDeepLink, which may turn the URL into null. The referrer is tracked with the
    // parsed value. A null result leaves handleOnNewIntent uncalled.
    override fun onNewIntent(intent: Intent?) {
        var url: String? = null
        intent?.let {
            val bundle = it.extras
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
        url?.let { handleOnNewIntent(it) }
    }

    // Records the deep link URL and the referrer only when the extras hold a Uri under
    // Intent.EXTRA_REFERRER. A value of any other type there makes the cast throw; runCatching
    // catches it, the stack trace is printed and nothing is recorded.
    fun trackReferrer(url: String?, bundle: Bundle?) {
        if (bundle != null) {
            runCatching {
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

    override fun reload() {
        screenStateStream.emitEvent(LauncherAction.ReloadPage)
    }

    override fun updateCounter(counter: Int) {
        screenStateStream.emitEvent(LauncherAction.ChangeBadge(counter))
    }

    // True when any main tab item matches the URL after it is converted to an android Uri.
    fun isTabUrl(url: URL): Boolean {
        val arrayWithInitialTabsFragments = navigationController.getArrayWithInitialTabsFragments()
        return getTabItems().any { it.matches(Uri.parse(url.toString())) }
    }

    // Below Android 13, a missing storage permission is requested with request code 5;
    // onStoragePermissionGranted then runs the download again. Any other error shows the
    // downloadError toast. The duration 1 is the value of Toast.LENGTH_LONG, which showMessage
    // passes in the same position.
    fun handleDownloadError(error: Throwable) {
        if (!AndroidVersion.isAndroid13OrHigher() && error is DownloadHelper.StoragePermissionException) {
            ActivityCompat.requestPermissions(
                activityProvider(),
                arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                5
            )
            return
        }
        screenStateStream.emitEvent(
            LauncherAction.ShowToast(
                LauncherAction.ShowToast.ToastMessage.Resource(StringResources.downloadError),
                1
            )
        )
    }

    // Disables the tab host and pauses the WebView of every root tab, then pauses notifications,
    // the background tracker and downloads. onResume reverses each of these steps.
    override fun onPause() {
        isPaused = true
        emitTabsEnabled(false)
        setWebViewsResumed(false)
        this.isFabVisible = true
        userNotificationHelper.onPause()
        activityTransitionManager.onPause()
        downloadManager.onPause()
    }

    // Reads back what onSaveInstanceState wrote, under the same keys: tab indexes, the badge value
    // and the uploader's image URI and paths. An image URI the uploader already holds takes
    // precedence over the saved one. The tab bar is then reselected. Unless the home screen flag
    // is on, the saved URL is reopened with forceNoChat=1; without a saved URL, app_menu.php on
    // the web base is used.
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        comesFromIntent = true
        // Clears the held intent, so the next onResume does not replay an intent from before the
        // restore.
        handleActivityResult(null)
        // The saved current tab goes into lastTabIndex, which is the tab getCurrentTabIndex
        // reports under dynamic tabs, and into tabIndex, which the SelectTab below uses.
        lastTabIndex = savedInstanceState.getInt("SavedCurrentTabIndex", 0)
        tabIndex = lastTabIndex
        pendingTabIndex = savedInstanceState.getInt("SavedLastTabWithContentIndex", 0)
        // The value saved from getTabCount under this key comes back into badgeCount through
        // setTabBadge.
        setTabBadge(savedInstanceState.getInt("SavedCurrentDeepScreenIndex", 0))
        fileUploader.setImageUri(
            (if (fileUploader.getImageUri() != null) fileUploader.getImageUri() else savedInstanceState.getParcelable<Parcelable>(
                "SavedFileUriInstance"
            ) as Uri?))
        fileUploader.setTempPath(savedInstanceState.getString("SavedUploaderTypeInstance"))
        fileUploader.setCropPath(savedInstanceState.getString("SavedUploaderBeforeCallbackInstance"))
        fileUploader.setInputPath(savedInstanceState.getString("SavedUploaderErrorCallbackInstance"))
        screenStateStream.emitEvent(LauncherAction.SelectTab(getTabIndex()))

        if (!featureFlagsManager.isEnabled) {
            val url = savedInstanceState.getString("SavedUrlInstance", config.webBaseUrl + "/app_menu.php")
            val newUrl = appendNoChatParam(url)
            // With native checkout on, the URL reopens in the controller's current tab; otherwise
            // it reopens in tab 0.
            openUrlInTab(
                newUrl,
                navigationController.currentIndex.takeIf { featureFlags.isNativeCheckoutEnabled } ?: 0
            )
        } else {
            hideLoading()
        }
    }

    // Schedules the more menu panel to collapse after 2 s, re-enables the tabs and resumes the web
    // views, and replays a held intent once. When the app comes back from the background, it also
    // counts a new session for reviews, ads (only with the web view flag) and the session use case
    // before telling the transition manager.
    override fun onResume() {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                timer.cancel()
                panelPeek(false)
            }
        }, 2000L)
        emitTabsEnabled(true)
        setWebViewsResumed(true)
        // intent is set by handleActivityResult and cleared right after it is replayed, so a later
        // resume does not handle it a second time.
        if (intent != null) {
            onNewIntent(intent)
            handleActivityResult(null)
        }
        if (activityTransitionManager.wasInBackground()) {
            reviewsViewModel.incrementAppSessions()
            if (featureFlags.isWebViewEnabled) adsManager.onNewSession()
            addNewSessionUseCase()
        }
        activityTransitionManager.onResume()
        downloadManager.onResume()
    }

    // Saves getCurrentTabIndex, getTabIndex and getTabCount. onRestoreInstanceState reads them
    // back into lastTabIndex and tabIndex, pendingTabIndex, and badgeCount. The uploader's image
    // URI and its three paths are saved under their own keys.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("SavedCurrentTabIndex", getCurrentTabIndex())
        outState.putInt("SavedLastTabWithContentIndex", getTabIndex())
        outState.putInt("SavedCurrentDeepScreenIndex", getTabCount())
        outState.putParcelable(
            "SavedFileUriInstance",
            fileUploader.getImageUri()
        )
        outState.putString(
            "SavedUploaderTypeInstance",
            fileUploader.getTempPath()
        )
        outState.putString(
            "SavedUploaderBeforeCallbackInstance",
            fileUploader.getCropPath()
        )
        outState.putString(
            "SavedUploaderErrorCallbackInstance",
            fileUploader.getInputPath()
        )
        getTabBarState()?.let {
            if (it.getWebView() != null) {
                // toUrl serves as a validity check. Only a well-formed WebView URL is saved.
                try {
                    webUrlHandler.toUrl(it.getWebView()?.url)
                    outState.putSerializable("SavedUrlInstance", it.getWebView()?.url)
                } catch (e: MalformedURLException) {
                    // If the parser rejects the WebView's URL, the handler's root URL is saved
                    // instead, but only when the current screen is a WebViewFragment that has a
                    // handler. Otherwise no URL is saved, and the restore falls back to
                    // app_menu.php.
                    if (canGeolocate(getCurrentScreen())) {
                        if ((getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler() != null) {
                            outState.putSerializable(
                                "SavedUrlInstance",
                                it.getDeepScreenHandler()?.getRootUrl()
                            )
                        }
                    }
                }
            }
        }
    }

    // A non-empty avatar URL is given to the chat view before the script runs in it. A null or
    // empty one leaves the current avatar in place.
    override fun openConcierge(javascript: String?, conciergeAvatar: String?) {
        if (!conciergeAvatar.isNullOrEmpty()) {
            getMenucontroller().setPusherUrl(conciergeAvatar)
        }
        getMenucontroller().evaluateJavascript(javascript)
    }

    // Returned by hasTabs.
    var isChatVisible: Boolean = false

    var downloadListener: DownloadHelper.LoadingState? = null

    // Counts realtime subscription retries after a ValidationException. The shown code does not
    // reset it, so at most four retries run over the life of the view model, because the values 0
    // through 3 pass the check.
    private var retryCount: Int = 0

    // Set to true in the second init block and returned by getAppVisible.
    var appLinkingActive = false

    // Replays the current page's stored action. When the current screen is a WebViewFragment with
    // a handler, the method and param of the page's interface manager go to handleBridgeCall. Both
    // values must be non-null. onDiscussionClicked calls this method.
    override fun showLoading() {
        val canGeolocate = canGeolocate(getCurrentScreen())
        if (canGeolocate &&
            (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler() != null
        ) {
            val loadingAction: WebActions? =
                (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.getJavascriptInterfaceManager()
            val method = loadingAction?.getMethod()
            val param = loadingAction?.getParam()
            if (method != null && param != null) {
                handleBridgeCall(method, param)
            }
        }
    }

    // The first value is shown as the toolbar title on the main thread. The second value, when
    // present, is sent to analytics as a tracking event.
    fun onCreatedDiscussionLayer(
        url: String?,
        tracking: String?
    ) {
        viewModelScope.launch(Dispatchers.Main) {
            currentWebViewScreen()?.setToolbarTitle(
                url
            )
        }
        tracking?.let { trackingEvent ->
            analytics.track(trackingEvent)
        }
    }

    override val isDismissible: Boolean get() {
        return toolbarController.isLogged2()
    }

    // Loads the more menu user and wires its link handlers, then checks camera and storage
    // permissions. Storage only matters below Android 13.
    override fun attachView(context: Context) {
        // The screen's start: its more menu loads, and the menu's link items open through this view
        // model (the handlers restartActivity hands the menu; nothing else starts either).
        loadMoreMenuUser()
        setMoreMenuLinkHandlers()
        val cameraPermission = Manifest.permission.CAMERA
        val writePermission = Manifest.permission.WRITE_EXTERNAL_STORAGE

        val hasCameraPermission =
            ContextCompat.checkSelfPermission(context, cameraPermission) == PackageManager.PERMISSION_GRANTED
        val hasWritePermission =
            ContextCompat.checkSelfPermission(context, writePermission) == PackageManager.PERMISSION_GRANTED

        // Nothing needs to be requested when the camera is granted and storage is either granted
        // or not needed. Ignore is emitted in that case.
        if (hasCameraPermission && (AndroidVersion.isAndroid13OrHigher() || hasWritePermission)) {
            screenStateStream.emitEvent(LauncherAction.Ignore)
            return
        }

        val permissionsToRequest = mutableListOf<String>()
        if (!hasCameraPermission) permissionsToRequest.add(cameraPermission)
        if (!AndroidVersion.isAndroid13OrHigher() && !hasWritePermission) {
            permissionsToRequest.add(writePermission)
        }
        // Request code 1 asks only for the missing permissions; for example, on Android 13 or
        // later it can only be the camera.
        ActivityCompat.requestPermissions(
            activityProvider(), permissionsToRequest.toTypedArray(), 1
        )
    }

    // Works like showTaskList, but the ids come from the query map and the title from the
    // argument. A map value that is neither a String nor null makes the cast throw.
    override fun openSearchResults(
        query: Map<String, Any>,
        title: String?,
        city: Provider.City?
    ) {
        if (featureFlags.isNativeLaunchEnabled) {
            FiltersActivity.start(
                activityProvider(),
                (query["id_grupo"] as String?),
                (query["id_sector"] as String?),
                title,
                false
            )
        } else if (featureFlags.isNativeVendorCatalogActive) {
            // The city is copied field by field into ProvidersCity. A null city gives a
            // ProvidersCity whose fields are all null.
            FiltersExpandedActivity(
                activity = activityProvider(),
                query = query,
                isBroadSearch = getBooleanFlagString(),
                closeDetail = false,
                city = ProvidersCity(
                    home = city?.home,
                    townId = city?.townId,
                    townName = city?.townName,
                    regionId = city?.regionId,
                    regionName = city?.regionName,
                    geozoneId = city?.geozoneId,
                    geozoneName = city?.geozoneName,
                    geoPreferencesId = city?.geoPreferencesId,
                    resultType = city?.resultType,
                    nearToMe = city?.nearToMe,
                    removeFilters = city?.removeFilters,
                    clickable = city?.clickable
                )
            )
        }
    }

    // Logs the URL, sets comesFromIntent so that tab selection does not open the more menu on its
    // own, and collapses the menu panel. It then loads the URL into a tab when the deep link
    // manager matches it. Otherwise, unless the open checker already handles the URL, it asks the
    // screen to check the URL's HEAD response.
    fun handleOnNewIntent(url: String) {
        val firebaseParams = Bundle().apply {
            putString("url", url)
        }
        screenStateStream.emitEvent(
            LauncherAction.FirebaseLog(
                "handleOnNewIntentUrl",
                firebaseParams
            )
        )
        Timber.tag("LauncherUsersAndroid").i("onNewIntent UrlHideBar: %s", url)
        comesFromIntent = true
        webNavigator.collapsePanel()
        // The deep link manager is asked first. The open checker is only consulted for URLs the
        // manager does not match.
        if (deepLinkChecker.matches(url)) {
            loadUrlInTab(url)
        } else if (!authRepository.isOpenUrl(url)) {
            screenStateStream.emitEvent(LauncherAction.CheckUrlHeadResponse(url))
        }
    }

    override fun hasTabs(): Boolean {
        return isChatVisible
    }

    // Stacks a new providers hub on the given tab under the tag providersHubFragment and passes
    // doSilently on to the controller.
    override fun switchTab(
        tabIndex: Int,
        doSilently: Boolean
    ) {
        navigationController.addDeepScreen(
            getUserSession(),
            tabIndex,
            "providersHubFragment",
            doSilently
        )
    }

    override fun showInbox() {
        navigationController.goToPreviousFragment()
    }

    // Only a LoadingEvent listener receives the file, and only while hasStarted is false. The
    // loader flag is set to true first. Any other listener type, such as the image download
    // listener, gets nothing from here.
    fun handleDownloadResult(
        file: File?,
        downloadResultListener: DownloadHelper.LoadingState?
    ) {
        if (downloadResultListener is LoadingEvent && !hasStarted) {
            setRefreshing(true)
            downloadResultListener.handle(activityProvider(), file)
        }
    }

    override fun handleJsonArray(jsonArray: JSONArray?) {
        eventHolder.jsonList.postValue(OneShotEvent(jsonArray))
    }

    // Refreshes the identity that the user provider carries: the custom user id, the stored token
    // and the system WebView's user agent. It then syncs the session cookies. The user agent comes
    // from a temporary WebView that is destroyed right away, and creating it requires the main
    // thread.
    fun clearWebViewData() {
        val sharedPrefToken =
            preferences.getString(null, "sharedPreferencesToken", null)
        contactsRepository2.setCustomUserId(idCustomUserProvider.invoke())
        contactsRepository2.setToken(sharedPrefToken)
        val userAgentWebView = WebView(activityProvider())
        val userAgent = userAgentWebView.settings.userAgentString
        userAgent?.let { contactsRepository2.setUserAgent(it) }
        userAgentWebView.destroy()

        syncSessionCookies()
    }

    // Observer for both realtime subscriptions, the anonymous one from storeGuid and the signed
    // one from openWebsiteById. Lead payloads update counters and notifications, and concierge
    // payloads update the chat view. A ValidationException leads to a new subscription; other
    // errors are dropped.
    inner class PusherSubscriber : BaseObserver<PusherPayload>() {

        override fun onError(e: Throwable) {
            // The retry runs syncSubscribe on the IO dispatcher. syncSubscribe subscribes again,
            // on the signed or the anonymous channel depending on the stored login, using the user
            // id carried in the error's message.
            if (e is ValidationException) {
                // An error occurred. Retry subscription
                if (retryCount <= 3) {
                    Timber.tag("PUSHER_USERS")
                        .d("SUBSCRIBING -> There was an error. Retrying subscription %d", retryCount)
                    retryCount++
                    viewModelScope.launch(Dispatchers.IO) { syncSubscribe(e) }
                } else {
                    Timber.tag("PUSHER_USERS")
                        .d("SUBSCRIBING -> Unrecoverable error. Reached maximum retries!")
                }
            }
        }

        override fun onComplete() {}

        /**
         * Payloads of any other type match neither branch and are ignored.
         */
        override fun onNext(pusherSubscriptionEvent: PusherPayload) {
            when (pusherSubscriptionEvent) {
                is PusherSubscriptionEventLead -> handleLeadEvent(pusherSubscriptionEvent)
                is ConciergePayload -> handleSubscriptionEvent(pusherSubscriptionEvent)
            }
        }

        /**
         * One lead event updates the message counter, the home tab count and the badge; each of
         * these is skipped while that lead's page is open. The more menu count is updated when a
         * custom tab exists. The menu's badge takes the count, and for leadRead or newLead events
         * the dismiss flag fires last.
         */
        fun handleLeadEvent(pusherSubscriptionEvent: PusherPayload?) {
            // The cast holds because onNext only routes PusherSubscriptionEventLead payloads here.
            val lead = pusherSubscriptionEvent as PusherSubscriptionEventLead
            val body = lead.body

            updateMessagesCounter(body.counter, body.idLead)
            updateMessagesCounterTab(body.counter, body.idLead)
            updateBadgeCounter(body.counter, body.idLead)
            if (getMainTabs.hasCustomTab()) {
                updateMenuMessagesCounter(body.counter, body.idLead)
            }

            // For leadRead and newLead events the snackbar is held back while the same auth
            // solicitation is on screen; for other events it is always shown. The JavaScript
            // callback runs in both cases.
            if (isLeadEvent(lead)) {
                sendNotification(
                    body.text,
                    body.url,
                    body.callback
                )
            } else {
                sendNotificationAndCallback(
                    body.text,
                    body.url,
                    body.callback
                )
            }

            webNavigator.setBadgeCount(body.counter)

            if (isLeadEvent(lead)) {
                eventHolder.dismissFlag.value = OneShotEvent(true)
            }
        }

        /**
         * Acts only when the payload's concierge is a MessageFlags.Detail and the current screen
         * is an AppBarErrorFragment. When the chat is closed or hidden, the chat view first leaves
         * its loading state and shows the minimized status. In every case it then shows a
         * notification and opens the conversation.
         */
        fun handleSubscriptionEvent(pusherSubscriptionEvent: PusherPayload) {
            val concierge =
                (pusherSubscriptionEvent as? ConciergePayload)?.concierge as? MessageFlags.Detail

            // A missing count is treated as 0, as is a missing subtitle. A subtitle that is not a
            // number makes toInt throw.
            if (concierge != null
                && getCurrentScreen() is AppBarErrorFragment
            ) {
                val menuController = chatManager
                val title = truncateMessage(concierge.title ?: "")
                if (chatStatusManager.isClosed() || chatStatusManager.isHidden()) {
                    menuController.hideLoading()
                    menuController.updateStatus(
                        chatStatusManager.getMinimizedStatus(),
                        concierge.marker,
                        concierge.count ?: 0,
                        concierge.subtitle
                    )
                }
                menuController.showNotification(
                    title,
                    concierge.count ?: 0,
                    concierge.subtitle?.toInt() ?: 0
                )
                menuController.openConversation(
                    concierge.subtitle?.toInt() ?: 0
                )

            }
        }

        /**
         * Tags are removed first. Text longer than 105 characters then keeps its first 105
         * characters and gains "...", so a 120-character message becomes 108 characters. HTML
         * entities are left as they are.
         */
        fun truncateMessage(message: String): String {
            // Strips HTML tags before truncating
            val strippedMessage = message.replace(Regex("(<([^>]+)>)"), "")
            val messageLengthThreshold = 105
            return if (strippedMessage.length > messageLengthThreshold) {
                "${strippedMessage.substring(0, messageLengthThreshold)}..."
            } else {
                strippedMessage
            }
        }

        /**
         * Used for leadRead and newLead events. The callback runs even when the snackbar is held
         * back.
         */
        fun sendNotification(
            text: String?,
            url: String?,
            callback: String?
        ) {
            // Doesn't show notification if the auth solicitation URL is currently open
            if (url == null || !shouldSkipUrl(url)) {
                showNotification(text, url)
            }
            runCallback(callback)
        }

        /**
         * On a WebViewScreen the snackbar is skipped only when both the loaded page and the event
         * URL are auth solicitations for the same request. On a ScreenEvent screen, any auth
         * solicitation URL is skipped. On every other screen nothing is skipped.
         */
        fun shouldSkipUrl(url: String): Boolean {
            return when (getCurrentScreen()) {
                is WebViewScreen -> {
                    currentWebViewScreen()?.getWebView()?.let { webView ->
                        val currentToolbarUrl = webView.url
                        deviceHelper.isAuthSolicitationUrl(currentToolbarUrl) &&
                            deviceHelper.isSameAuthSolicitation(currentToolbarUrl, url)
                    } ?: false
                }

                is ScreenEvent -> deviceHelper.isAuthSolicitationUrl(url)
                else -> false
            }
        }

        fun sendNotificationAndCallback(
            text: String?,
            url: String?,
            callback: String?
        ) {
            showNotification(text, url)
            runCallback(callback)
        }

        /**
         * Both the text and the URL must be non-empty, and nothing is shown while the providers
         * hub is on screen.
         */
        fun showNotification(text: String?, url: String?) {
            if (!text.isNullOrEmpty() && !url.isNullOrEmpty() && !this@MainViewModelImpl.isTabHostActive()) {
                screenStateStream.emitEvent(
                    LauncherAction.ShowSnackBar(
                        text,
                        url,
                        SnackBar.Type.DEFAULT
                    )
                )
            }
        }

        /**
         * The callback is evaluated in the web view of every tab item that is a WebViewScreen, not
         * only in the current one. Each such item is treated as the location WebViewFragment. A
         * null or empty callback runs nothing.
         */
        fun runCallback(callback: String?) {
            if (!callback.isNullOrEmpty()) {
                navigationController.tabItems.forEach { item ->
                    if (item is WebViewScreen) {
                        (item as BannerFragment).webView?.evaluateJavascript(callback)
                    }
                }
            }
        }

        /**
         * A null event or a missing body gives false, as does any event type other than the two
         * listed.
         */
        fun isLeadEvent(pusherSubscriptionEventLead: PusherSubscriptionEventLead?): Boolean {
            return when (pusherSubscriptionEventLead?.body?.eventType) {
                "leadRead", "newLead" -> {
                    true
                }

                else -> {
                    false
                }
            }
        }
    }

    private var loadingState: LoadingState? = null

    private var isScrolling: Boolean = false

    private var fromLogin: Boolean = false

    private lateinit var downloadStatus: DownloadManager.Status

    // Returned by getTabCount and saved by onSaveInstanceState.
    private var tabCount: Int = 0

    /** The main tabs that match URLs (isTabUrl, handleTabUrl): those of the tab list that are tab items. */
    fun getTabItems(): List<TabItem> = getCards().filterIsInstance<TabItem>()

    /** The more menu panel shown open (peek) or collapsed, through the screen. */
    fun panelPeek(peek: Boolean) = screenStateStream.emitEvent(
        LauncherAction.HandleSlidingUpPanelState(
            if (peek) SlidingUpPanelLayout.PanelState.EXPANDED else SlidingUpPanelLayout.PanelState.COLLAPSED
        )
    )

    /**
     * A realtime subscription refused for a user (the error's message is the user id) is made
     * again: on the signed channel while a session is stored, else on the anonymous one.
     */
    fun syncSubscribe(error: ValidationException) =
        if (userStateManager.isStoredLogged()) openWebsiteById(error.message) else storeGuid(error.message)

    /** The providers hub (its search, favourites and messages tabs) is on screen: it shows its own message banner. */
    fun isTabHostActive(): Boolean = getCurrentScreen() is ProvidersHubFragment

    /** The view model's launched pieces send an action to a queue, and turn the tabs' taps on or off, in these forms. */
    internal fun dispatchAction(stateStream: ActionQueue<LauncherAction>, action: LauncherAction) = dispatchAction(this, stateStream, action)

    internal fun setEnabledState(isEnabled: Boolean) = setEnabledState(this, isEnabled)

    // Blocks tab taps and root layout clicks for 750 ms. The wait runs on the Default dispatcher
    // and the re-enable on Main. The job lives in viewModelScope, so clearing the view model
    // during the wait cancels the re-enable.
    fun disableClickInTabHost() {
        emitTabsEnabled(false)
        screenStateStream.emitEvent(LauncherAction.SetRootLayoutClickable(false))
        viewModelScope.launch(Dispatchers.Default) {
            delay(750L)
            withContext(Dispatchers.Main) {
                emitTabsEnabled(true)
                screenStateStream.emitEvent(LauncherAction.SetRootLayoutClickable(true))
            }
        }
    }

    // Subscribes anonymously on the IO scheduler and handles results on the main thread with a new
    // PusherSubscriber. Earlier subscriptions stay in compositeDisposable, so repeated calls add
    // more listeners.
    override fun storeGuid(guid: String?) {
        val disposable = pusherUserManager.subscribeAnonymous(guid)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PusherSubscriber())

        disposable.addTo(compositeDisposable)
    }

    fun setFlag(value: Boolean) {
        screenStateStream.emitEvent(LauncherAction.SetFlag(value))
    }

    override fun getTabCount(): Int = tabCount

    fun isComingFromIntent(): Boolean = comesFromIntent

    // Shows the manage task sheet over the controller's tab state host. Picking a task ends that
    // host's flow through closeSheet; the picked index is not passed on. With no tab state,
    // nothing opens.
    override fun showInboxTab() {

        val navigationController = navigationController
        // The home screen (tab 0) hosts the task form, whichever tab is shown.
        val deepScreen = navigationController.tabState

        if (deepScreen != null) {
            ManageTaskFragment().apply {
                setOnTaskSelectedListener { index -> closeSheet(deepScreen, index) }
            }.show(deepScreen.navigationManager, ManageTaskFragment::class.java.simpleName)
        }
    }

    // Reloads the only web view of the current tab when the handler's URL and the loaded URL match
    fun reloadCurrentWebViewIfNeeded() {
        // A reload needs no scrolling, a login just done, a closed chat view and no running login.
        // After that, the current tab must hold exactly one screen, a WebViewScreen that has both
        // a web view and a handler.
        if (!isScrolling && fromLogin && !getMenucontroller().isOpen() && !isGoogleLoginInProgress) {
            val currentTabIndex = getCurrentTabIndex()
            // getStoredBadgeCount is the more menu tab's index, computed once from the tab list,
            // so the more menu tab is the tab this check excludes.
            val badgeCount = getStoredBadgeCount()
            // Skipped when getStoredBadgeCount() is non-null and equals the current tab index.
            if (badgeCount == null || currentTabIndex != badgeCount) {
                // The tab's screen list comes from the controller for the current tab index. A
                // null list or more than one screen means a screen is stacked, and no reload
                // happens.
                val fragmentListOfTabIndex =
                    navigationController.getFragmentListOfTabIndex(currentTabIndex) as ArrayList<DeepScreen>?
                if (fragmentListOfTabIndex != null && fragmentListOfTabIndex.size == 1) {
                    val screen = fragmentListOfTabIndex[0]
                    if (screen is WebViewScreen) {
                        if (screen.getWebView() == null || screen.getDeepScreenHandler() == null) {
                            return
                        }
                        // Only the encoded paths are compared through hasSamePath, so two URLs
                        // that differ only in their query still allow the reload.
                        if (!hasSamePath(screen.getDeepScreenHandler()?.currentUrl, screen.getWebView()?.url)) {
                            return
                        }
                        screen.getDeepScreenHandler()?.reloadCurrentUrl()
                    }
                }
            }
        }
    }

    override fun isWebViewVisible(): Boolean {
        return featureFlags.isUnitedStates && userStateManager.isStoredLogged() && userStateManager.isLogged2()
    }

    // Gives "1" or "0" from the search state's broad-search flag, or null when the flag is unset.
    fun getBooleanFlagString(): String? =
        SearchState.isBroadSearch?.let { if (it) "1" else "0" }

    // Only a HomeFragment root opens its user menu. Any other root screen ignores the call.
    override fun openInbox() {
        val navigationController = navigationController

        when (val currentHost = navigationController.getCurrentRootScreen()) {
            is HomeFragment -> currentHost.showUserMenu()
        }
    }

    // Downloads the pending file through the download manager and passes it to handleFileReady.
    // Failures go to handleDownloadError, which may request the storage permission with code 5.
    // onStoragePermissionGranted then calls this method again.
    override fun dismissDialog() {
        val disposable = downloadManager.downloadFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> handleFileReady(this, file) },
                { error -> handleDownloadError(error) }
            )
        disposable.addTo(compositeDisposable)
    }

    // Other methods also use this as the test that the current screen is a WebViewFragment before
    // they cast to it.
    fun canGeolocate(deepScreen: DeepScreen?): Boolean = deepScreen is WebViewFragment

    // Records a page's link action on its interface manager: LINKING as the primary action and
    // LINKING_NAVBAR as the secondary one. For the active page, a primary action re-runs
    // hideSplash, which decides about the floating button again after 500 ms. A secondary action
    // refreshes the navbar action state. A null manager or any other action does nothing.
    override fun openWebViewFragment(
        action: String?,
        url: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: WebActions?
    ) {
        when (javascriptInterfaceManager) {
            null -> {}
            else -> {
                when (action) {
                    "LINKING" -> {
                        javascriptInterfaceManager.setPrimaryAction(action, url, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                hideSplash()
                            }
                        }
                    }
                    "LINKING_NAVBAR" -> {
                        javascriptInterfaceManager.setSecondaryAction(action, url, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                clearWebViewToken()
                            }
                        }
                    }
                }
            }
        }
    }

    // With the native feed on, an inbox home is stacked first when tab 0 is current and has none,
    // so the conversation opens above it. Without the native feed, or on another tab, the
    // conversation is stacked directly.
    override fun openConversation(conversationId: Int) {
        if (featureFlags.isNativeFeedEnabled) {
            val navigationController = navigationController
            if (!navigationController.isInboxHomeScreenInTheList(navigationController.currentIndex) &&
                navigationController.currentIndex == 0
            ) {
                showInboxHome()
            }
        }
        openInboxConversation(conversationId)
    }

    // Reloads the current WebViewFragment's page with the referer, except when
    // indexOfWebViewFragment gives 2. Because that method returns 0 when the fragment is not
    // found, a fragment outside the tab roots is treated like tab 0.
    fun loadCurrentUrlWithReferer() {
        if (canGeolocate(getCurrentScreen()) &&
            indexOfWebViewFragment(getCurrentScreen() as WebViewFragment) != 2 &&
            getCurrentScreen() is WebViewScreen
        ) {
            (getCurrentScreen() as? WebViewScreen)?.apply {
                screenStateStream.emitEvent(LauncherAction.LoadUrlWithReferer(this, this.getWebView()?.url))
            }
        }
    }

    // The first callback passes user changes to onUserChanged, which updates the avatar, badge and
    // legacy flag. The second callback expands the more menu panel.
    fun loadMoreMenuUser() {
        webNavigator.setMoreMenuCallbacks({ user -> onUserChanged(user) }, { webNavigator.expandPanel() })
    }

    // True only for a WebViewFragment that has a handler. appWebViewGoToTop relies on this check
    // before it emits BackPressed.
    fun canGoToTop(deepScreen: DeepScreen?): Boolean = canGeolocate(deepScreen) &&
            (deepScreen as WebViewFragment).getDeepScreenHandler() != null

    /** A tapped tab: the tab with content is shown, the tools tab opens its sheet, the more menu's tab its panel. */
    override fun selectTab(position: Int) = onTabSelected(position)

    // Handles a tap on the tab already selected, according to the tab's kind. A tools tab reopens
    // its sheet through onMyToolsTabSelected. A more menu tab hides the chat badge and collapses
    // the panel. After 100 ms on the main looper, onTabReselected sends a more menu tab back to
    // the last content tab.
    private fun manageOnSameTabSelected(position: Int) {

        val fragment = getCards()[position]

        if (fragment is FlatNavItem) {
            fragment.tracking?.invoke()?.let { tag ->
                analytics.trackInWebView(tag)
            }

            // With the native feed, the in-app router receives the tab's home URI as both the
            // current and the next URL, so one of its rules can reset the tab. The position must
            // be a valid index into getCards.
            if (featureFlags.isNativeFeedEnabled) {
                innerNavigationDispatcherMain.invoke(
                    position,
                    urlParser.toUrl(fragment.homeUri.toString()),
                    urlParser.toUrl(fragment.homeUri.toString())
                )
            } else {
                // Without the native feed, a fragment tab's web view scrolls to the top and loses
                // its history. Every content tab then returns the controller to its root fragment
                // and tells the screen so.
                if (fragment is FragmentNavItem) {
                    currentWebViewScreen()?.apply {
                        getWebView()?.scrollTo(0, 0)
                        clearWebViewHistory()
                    }
                }
                screenStateStream.emitEvent(LauncherAction.IsGoToRootFragment(true))
                navigationController.goToRootFragment()
            }
        } else if (fragment is LinkNavItem) {
            onMyToolsTabSelected(fragment)
        } else if (fragment is PlainNavItem) {
            getMenucontroller().hideBadge()
            webNavigator.collapsePanel()
        }

        // The position is logged as a string; for example, position 2 is logged as "2".
        val bundle = Bundle().apply { putString("tab", "" + position) }
        screenStateStream.emitEvent(LauncherAction.FirebaseLog("manageOnSameTabSelected", bundle))
        Handler(Looper.getMainLooper()).postDelayed(
            { onTabReselected(fragment) },
            100L
        )
    }

    /**
     * False whenever getStoredBadgeCount() is null.
     */
    fun hasTabs2(): Boolean = getStoredBadgeCount() != null && getStoredBadgeCount() == defaultTabIndexProvider.invoke()

    // Locks taps for 750 ms and tells the chat view to delay for the same 750 ms before it
    // refreshes.
    override fun clearSession() {
        disableClickInTabHost()
        getMenucontroller().showDelay(750)
        getMenucontroller().onRefresh()
    }

    fun setFabVisible(visible: Boolean) {
        isFabVisible = visible
    }

    // Uses the native home unless the legacy home flag is on. Both home kinds receive the chat
    // view as their controller.
    override fun getHomeScreen(): DeepScreen {
        val nativeHome = NativeHomeFragment.create(getMenucontroller())
            .takeUnless { featureFlags.isLegacyHomeEnabled }
        return nativeHome ?: HomeFragment.newInstance(getMenucontroller())
    }

    // A substring test on the URL. For example, ".../x?authsolic=42" with idLead "42" gives true.
    // A null URL gives false.
    fun containsAuthSolic(url: String?, idLead: String?): Boolean = url != null && url.contains("authsolic=$idLead")

    // Asks the in-app URL router about the tab the bar has selected (tabPosition).
    // shouldOverrideUrl uses the answer.
    fun isInnerNavigation(currentURL: URL?, nextURL: URL): Boolean {
        return innerNavigationDispatcherMain.invoke(tabPosition, currentURL, nextURL)
    }

    // The script counterpart of openWebViewFragment. JAVASCRIPT and JAVASCRIPT_NAVBAR store the
    // script as the primary or secondary action, with the same follow-up steps for the active
    // page. SHOW_FLOATING_BUTTON and HIDE_FLOATING_BUTTON animate the button for 500 ms, but only
    // on the active page.
    override fun openWebViewWithScript(
        action: String?,
        javascript: String?,
        icon: String?,
        isActiveWebViewFragment: Boolean,
        javascriptInterfaceManager: WebActions?
    ) {
        when (javascriptInterfaceManager) {
            null -> {}
            else -> {
                when (action) {
                    "JAVASCRIPT" -> {
                        javascriptInterfaceManager.setPrimaryAction(action, javascript, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                hideSplash()
                            }
                        }
                    }
                    "JAVASCRIPT_NAVBAR" -> {
                        javascriptInterfaceManager.setSecondaryAction(action, javascript, icon)
                        if (isActiveWebViewFragment) {
                            viewModelScope.launch(Dispatchers.Main) {
                                clearWebViewToken()
                            }
                        }
                    }
                    "SHOW_FLOATING_BUTTON" -> {
                        if (isActiveWebViewFragment) {
                            screenStateStream.emitEvent(
                                LauncherAction.AnimateFAB(true, 500L, javascriptInterfaceManager)
                            )
                        }
                    }
                    "HIDE_FLOATING_BUTTON" -> {
                        if (isActiveWebViewFragment) {
                            screenStateStream.emitEvent(
                                LauncherAction.AnimateFAB(false, 500L, javascriptInterfaceManager)
                            )
                        }
                    }
                }
            }
        }
    }

    // The vendors list is stacked on tab 0 under the tag vendorsFragment, with the vendorsTitle
    // string as its title.
    override fun getSearchFragment(broadSearch: String): VendorsFragment {
        val newVendorInstance = VendorsFragment.newInstance(
            broadSearch,
            stringProvider(StringResources.vendorsTitle),
            getMenucontroller()
        )
        navigationController.addDeepScreen(newVendorInstance, 0, "vendorsFragment")
        return newVendorInstance
    }

    fun setNavbarVisible(visible: Boolean) {
        screenStateStream.emitEvent(LauncherAction.HandleFabVisibility(visible))
    }

    // The signed counterpart of storeGuid. Each payload is first passed to onScreenEvent on the IO
    // thread, which relays JSON payloads to the realtime relay. The same kind of PusherSubscriber
    // then handles it on the main thread.
    override fun openWebsiteById(id: String?) {
        val disposable = pusherUserManager.subscribeSigned(id)
            .subscribeOn(Schedulers.io())
            .doOnNext { payload -> onScreenEvent(payload) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeWith(PusherSubscriber())
        disposable.addTo(compositeDisposable)
    }

    // Mutable properties

    private lateinit var downloadType: String

    private var isNavigationLocked = false

    // Null until observeConnectivity has subscribed.
    private var connectionChangesDisposable: io.reactivex.disposables.Disposable? = null

    private var pendingCallback: Selection2? = null

    // The tab that openAuthLink2, onBackPressed and openCategory read. It is restored from saved
    // state and set to 0 by clearSavedTabId.
    private var pendingTabIndex = 0

    // The position of the most recent scrollToPosition call, also restored from saved state. Under
    // dynamic tabs it is the value getCurrentTabIndex returns.
    private var lastTabIndex = 0

    private var pendingIntent: Intent? = null

    private var initState = 0

    private var guestBarVisible = false

    // Lazy properties

    private val lazyCurrentTab = lazy { createActionsFlow() }

    // Created on first use, and observeAuthTriple in the init block below is that first use.
    // Results sent later by handleRegistrationResult therefore always find the observer attached.
    private val lazyAuthSubject = lazy { createSubject() }

    private val navigationMutex = Mutex()

    // Kotlin runs property initializers and init blocks in source order. The calls here may use
    // constructor values and members declared above this block; members declared further down are
    // not yet set while it runs. Both calls only subscribe, and their handlers read later members
    // when values arrive.
    init {
        observeJavascriptConsent()
        observeAuthTriple()
    }

    // Resolved from Koin on its first read, through getChatStatusStore.
    private val lazyChatStatus: Lazy<ChatLauncher> = inject()

    private val lazyAdsConfig: Lazy<AdsConfig> = inject()

    // The tab list is built once, on the first getCards call, and reused after that. The index
    // lookups below are computed from this same list.
    private val lazyMainTabs = lazy { getMainTabs.buildTabs() }

    // The index of the more menu tab (PlainNavItem) in the tab list, or null when there is none.
    // It is computed once and read through getStoredBadgeCount.
    private val lazyBadgeCount = lazy { moreMenuTabIndex() }

    // The index of the tools tab (LinkNavItem), or null. It is returned by pendingTabIndex(),
    // which is separate from the pendingTabIndex field.
    private val lazyTabCount = lazy { myToolsTabIndex() }

    // Registers this view model with the user state manager and with the chat view while the
    // object is being constructed, so both can call back into it.
    init {
        initState = 1
        userStateManager.setView(this)
        getMenucontroller().setMainViewModel(this)
        appLinkingActive = true
    }

    // Shows the toast_message resource with duration 0, the value of Toast.LENGTH_SHORT.
    private fun enqueueDefaultAction() {
        screenStateStream.emitEvent(
                LauncherAction.ShowToast(
                        LauncherAction.ShowToast.ToastMessage.Resource(StringResources.toast_message), 0))
    }

    private fun getChatStatusStore(): ChatLauncher {
        return lazyChatStatus.value
    }

    // tracking
    private fun openTrackingInfoUrl(trackingInfoUrl: String?) {
        // A non-null URL opens in the chat launcher with the native chat view and the chat view
        // controller. The trailing callback always returns true.
        if (trackingInfoUrl != null) {
            getChatStatusStore().openChat(trackingInfoUrl, nativeChatManager, getMenucontroller()) { true }
        }
    }

    private var arePopupsShowing: Boolean = false

    private var pendingNavigation: PendingNavigation? = null

    private var lastContentTabIndex: Int = 0

    private fun onTrackingInfoUrl(url: String) {
        openTrackingInfoUrl(url)
    }

    // Only PayloadEvent values reach the dispatcher, and they carry their payload; other events
    // are ignored.
    private fun onAppEvent(event: AppEvent) {
        if (event is PayloadEvent) {
            eventDispatcher.dispatch(event.payload())
        }
    }

    // Only screens that host a web view controller reload. Any other current screen ignores the
    // request.
    private fun reloadCurrentWebView() {
        val screen = getCurrentScreen() as? WebViewHostScreen
        screen?.webViewController()?.reload()
    }

    // Reselecting the "more" tab sends the user back to the last tab that shows content
    private fun onTabReselected(item: NavItem) {
        if (item is PlainNavItem) {
            Timber.tag("LauncherUsersAndroid")
                .d("Reselecting MoreMenu tab. Moving to lastTabWithContent tab: " + lastTabWithContentIndex)
            screenStateStream.emitEvent(LauncherAction.SelectTab(lastTabWithContentIndex))
        }
    }

    // indexOfFirst gives -1 when no more menu tab exists, and takeUnless turns that into null.
    private fun moreMenuTabIndex(): Int? =
        getCards().indexOfFirst { it is PlainNavItem }.takeUnless { it == -1 }

    private fun createActionsFlow(): MutableSharedFlow<LauncherAction> = MutableSharedFlow()

    // Stores the session cookies received at login and publishes the resulting login state
    private fun syncSessionCookies() {
        // Cookies from the onboarding store are written for the base URL and root domain first, so
        // the hasSession check below sees them. Without onboarding cookies, the check relies on
        // cookies already stored.
        val cookie = authCookieProvider.getCookie()
        if (cookie != null) {
            val cookies = Cookies(cookie.phpSessionId, cookie.uc, cookie.tkwwAccessToken,
                    cookie.tkwwRefreshToken, cookie.userId, cookie.userType)
            val baseUrl = domainConfig.baseUrl
            val cookieDomain = domainConfig.rootDomain
            cookieStore.setCookiesFromUser(baseUrl, cookieDomain, cookies)
        }
        // The login state is published as the string "true" or "false", with the same two extra
        // flags in both branches.
        if (cookieStore.hasSession(domainConfig.baseUrl)) {
            userStateManager.isLogged("true", false, true)
            return
        }
        userStateManager.isLogged("false", false, true)
    }

    // The cookies are written only after the page has finished running the script. The change is
    // then announced as a login through onLogoutChanged(false), and the user is synced again.
    private fun evaluateLoginScript(view: TkwwWebView, script: String, cookies: Cookies) {
        view.evaluateJavascript(script) {
            cookieStore.setCookiesFromUser(domainConfig.baseUrl, domainConfig.rootDomain, cookies)
            onLogoutChanged(false)
            reloadUser()
        }
    }

    private fun createSubject(): Subject<Triple<Boolean, AuthJsGatewayData, String>> = PublishSubject.create()

    // Any error thrown by the login Single becomes a Failure holding Unexpected, so the result
    // handler always receives a value instead of an error.
    private fun googleLoginErrorToFailure(throwable: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    // Pops a screen on the planner controller, then selects the controller's current index in the
    // tab bar again.
    private fun goBackAndUpdateNavigation() {
        plannerNavigationController.goToPreviousFragment()
        updateNavigation()
    }

    private fun onNavigationChanged() {
        updateNavigation()
    }

    private fun onGoogleLoginFinished() {
        isGoogleLoginInProgress = false
    }

    private fun onUnreadMessagesChanged(numMessages: Int) {
        setMessageCount(numMessages)
        updateNavigation()
    }

    // On success, the current web host loads the Google login endpoint on the base URL, with the
    // account's access token passed as idToken. A failure whose error is Canceled stays silent.
    // Any other failure shows error_unexpected.
    private fun onGoogleLoginResult(result: Result<*, *>) {
        if (result is Success) {
            val screen = getCurrentScreen() as? WebViewHostScreen
            screen?.webViewController()?.loadUrl(
                domainConfig.baseUrl + "/auth/google/login/app?idToken=" + (result.value as UserInfo).accessToken
            )
        } else if (result is Failure && result.error !is GoogleManagerError.Canceled) {
            screenStateStream.emitEvent(
                LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Resource(R.string.error_unexpected), 1)
            )
        }
    }

    private fun onOpenUrlRequested(url: String) {
        screenStateStream.emitEvent(LauncherAction.HandleLaunchUrl(url))
    }

    private fun onChatVisibilityChanged(isVisible: Boolean) {
        screenStateStream.emitEvent(LauncherAction.HandleChatBubbleVisibility(isVisible, getMenucontroller().isWebViewVisible()))
    }

    // A null user counts as logged out with 0 messages for the avatar and home count. The badge
    // receives the raw count, which can be null. The legacy website flag goes to
    // userStateManager.setLogged.
    private fun onUserChanged(user: MoreMenu.User?) {
        setUserInfo(user != null && user.isLogged, user?.avatarUrl, user?.messagesCount ?: 0)
        screenStateStream.emitEvent(LauncherAction.UpdateBadgeValue(user?.messagesCount))
        userStateManager.setLogged(user != null && user.isLegacyWebsiteUser)
    }

    private fun socialLoginErrorToFailure(throwable: Throwable) =
        Single.just(Failure(ErrorResponse.Unexpected(throwable)))

    private fun selectFifthTab() {
        screenStateStream.emitEvent(LauncherAction.SelectTab(4))
    }

    private fun onSocialLoginFinished() {
        isGoogleLoginInProgress = false
    }

    private fun myToolsTabIndex(): Int? =
        getCards().indexOfFirst { it is LinkNavItem }.takeUnless { it == -1 }

    // Hands the access token to the web page; the callback is passed as a JSON string or null
    private fun onSocialLoginResult(callback: String?, result: Result<*, *>) {
        // Gson quotes and escapes the callback, so it reaches the call as a JS string literal; for
        // example, cb becomes "cb". A null callback appends the word null. Google results pass '1'
        // in the call, where facebookLoginWithCallback passes '2'.
        if (result is Success) {
            val screen = getCurrentScreen() as? WebViewHostScreen
            screen?.webViewController()?.executeJavascript(
                "socialLoginDone('" + (result.value as UserInfo).accessToken + "', '1', " +
                        (if (callback != null) Gson().toJson(callback) else null) + ")"
            )
        } else if (result is Failure && result.error !is GoogleManagerError.Canceled) {
            screenStateStream.emitEvent(
                LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Resource(R.string.error_unexpected), 1)
            )
        }
    }

    private fun requestContentRefresh() {
        screenStateStream.emitEvent(LauncherAction.ReloadPage)
    }

    private fun onContactsImported(callback: String?, contacts: JSONArray) {
        screenStateStream.emitEvent(LauncherAction.ContactsImportedSuccess(contacts, callback))
    }

    // Shows the login dialog. A success is handled on the main looper: the login state is
    // published, the hub is told, and the dialog closes. A cancel waits 500 ms and then moves the
    // hub to its first tab.
    private fun onProvidersHubLogin(providersHubFragment: ProvidersHubFragment) {
        val listener = DialogInterface.OnCancelListener {
            Handler(Looper.getMainLooper()).postDelayed({ providersHubFragment.selectFirstTab() }, 500L)
        }
        loginDialog.show({
            Handler(Looper.getMainLooper()).post {
                userStateManager.isLogged("true", true)
                providersHubFragment.onLoginSuccess()
                loginDialog.dismiss()
            }
        }, null, listener, false)
    }

    private fun onContactsImportFailed(th: Throwable) {
        screenStateStream.emitEvent(LauncherAction.ContactsImportedError(th))
    }

    private fun onFileDownloaded(file: File) {
        handleDownloadResult(file, downloadResultListener)
    }

    private fun onDownloadFailed(e: Throwable) {
        handleDownloadError(e)
    }

    fun setPendingNavigation(pendingNavigation: PendingNavigation?) {
        this.pendingNavigation = pendingNavigation
    }

    // Reads the unread count from tab 0's badge (0 when there is no tab or badge) and writes back
    // the difference. For example, 5 unread minus 3 read gives 2.
    fun subtractUnreadMessages(numMessagesToSubtract: Int) {
        val unreadMessages = tabProvider(0)?.badge?.number ?: 0
        setMessageCount(unreadMessages - numMessagesToSubtract)
    }

    fun onTabSelected(position: Int) {
        // Taps are ignored while the menu is open. The position must be a valid index into getCards(),
        // or the lookup throws.
        if (!webNavigator.isMenuOpen()) {
            when (val item = getCards()[position]) {
                is FlatNavItem -> selectTabWithContent(item, position)
                is LinkNavItem -> onMyToolsTabSelected(item)
                is PlainNavItem -> onMoreMenuTabSelected(item)
            }
        }
    }

    // Runs the import on the main thread. It checks the contacts permission and then either
    // fetches the contacts or asks for READ_CONTACTS with request code 0.
    override fun appForceImportContacts(errorCallback: String?, targetUrlJson: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            importContacts(errorCallback, targetUrlJson)
        }
    }

    fun setPendingIntent(pendingIntent: Intent?) {
        this.pendingIntent = pendingIntent
    }

    fun currentWebViewScreen(): WebViewScreen? {
        return if (getCurrentScreen() is WebViewScreen) getCurrentScreen() as WebViewScreen
        else null
    }

    // Uses RxJava 2 types (io.reactivex), while compositeDisposable holds RxJava 3 disposables.
    // This subscription is therefore kept in connectionChangesDisposable and disposed separately.
    // Errors from the stream and exceptions while subscribing are swallowed.
    override fun observeConnectivity(observer: io.reactivex.Observable<Connectivity>) {
        try {
            observer.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(object : io.reactivex.Observer<Connectivity> {
                        override fun onSubscribe(d: io.reactivex.disposables.Disposable) {
                            // Set only once subscribed. Each start subscribes again, so the
                            // previous subscription is disposed first.
                            connectionChangesDisposable?.dispose()
                            connectionChangesDisposable = d
                        }

                        override fun onNext(connectivity: Connectivity) {
                            // Each update sets the offline flag to the opposite of connected.
                            // CONNECTED gives false, and any other state, CONNECTING included,
                            // gives true.
                            val isConnected = connectivity.state() == NetworkInfo.State.CONNECTED
                            messagesViewState.errorFlag.value = OneShotEvent(!isConnected)
                            if (isConnected) {
                                // Pusher is asked to connect on each connected update; it returns
                                // early when already connected.
                                pusherUserManager.connect()
                            }
                        }

                        override fun onComplete() {}

                        override fun onError(e: Throwable) {
                        }
                    })
        } catch (e: Exception) {
        }
    }

    private val disposableContainer = DisposableContainer()

    // Stores the position in lastTabIndex and pauses the menu controller for 750 ms. With dynamic
    // tabs on, the tab is then selected. With them off, the tab is selected only if the tools
    // sheet is not open. Position 0 emits ExitApp and any other position emits HideFab. The move
    // is logged with the current and next tab.
    override fun scrollToPosition(position: Int) {
        lastTabIndex = position
        menuController.pauseFor(750)
        if (featureFlags.isDynamicTabsEnabled) {
            onTabSelected(position)
        } else {
            when {
                // With the tools sheet open (Secondary), the tap clears menuState instead of
                // selecting the tab.
                menuState != Selection2.Secondary -> onTabSelected(position)
                else -> {
                    handleNavigationEvent(null)
                }
            }
        }
        if (position == 0) {
            screenStateStream.emitEvent(LauncherAction.ExitApp)
        } else {
            screenStateStream.emitEvent(LauncherAction.HideFab)
        }
        val bundle = Bundle()
        bundle.putString("currentTab", navigationController.currentIndex.toString())
        bundle.putString("nextTab", position.toString())
        screenStateStream.emitEvent(LauncherAction.FirebaseLog("manageOnTabSelected", bundle))
    }

    // A 403 response whose body contains "Session cookie invalid" refreshes the current tab; every
    // other response is ignored.
    override fun reportHttpCall(httpCallSummary: HttpCallSummary) {
        if (httpCallSummary.responseCode == 403 && httpCallSummary.responseBody.contains("Session cookie invalid")) {
            refreshPage()
        }
    }

    override fun showMessage(message: String?, type: String?) {
        if (message.isNullOrEmpty()) {
            return
        }
        // Empty messages were dropped above. "multilead" messages show only when their flag is on;
        // every other type always shows as a long toast.
        if (type.equals("multilead")) {
            if (featureFlags.isMultileadToastEnabled) {
                val toastMessage: LauncherAction.ShowToast.ToastMessage = LauncherAction.ShowToast.ToastMessage.Text(message)
                screenStateStream.emitEvent(LauncherAction.ShowToast(toastMessage, Toast.LENGTH_LONG))
            }
        } else {
            val toastMessage: LauncherAction.ShowToast.ToastMessage = LauncherAction.ShowToast.ToastMessage.Text(message)
            screenStateStream.emitEvent(LauncherAction.ShowToast(toastMessage, Toast.LENGTH_LONG))
        }
    }

    // The checklist is registered under the tag checklistFragment. URLs it asks to open go to
    // openUrl on the current tab, and its FAB configuration reaches the screen as ClickFab.
    override fun getFolderFragment(): Fragment {
        val chatNavigatorLocal = ChecklistFragment.create(
            this,
            { content: String? -> openUrl(content) },
            // true unless the dynamic tabs are enabled and a tab index is pending
            takeIf { featureFlags.isDynamicTabsEnabled }?.pendingTabIndex == null
        ) { fabConfiguration -> showFabConfiguration(fabConfiguration) }
        val fragment = chatNavigatorLocal
        navigationController.addDeepScreen(fragment, tag = "checklistFragment")
        return fragment
    }

    // The guest list gets the current user's id and no navigator. URLs it asks to open go to the
    // current tab through onGuestListAction.
    override fun getCategoryFragment(): Fragment {
        val myContactId = contactsRepository.currentUser().userId
        val guestListFragment = GuestListFragment.newInstance(
            myContactId,
            null,
            this,
            { content: String? -> onGuestListAction(content) },
            // true unless the dynamic tabs are enabled and the pending tab is the current one
            takeIf { featureFlags.isDynamicTabsEnabled }?.let { it.pendingTabIndex != it.tabPosition } ?: true
        )
        navigationController.addDeepScreen(guestListFragment, tag = "guestListFragment")
        return guestListFragment
    }

    // On the main thread, a web screen on top of the tab goes back in its own page history when it
    // can. Otherwise the tab pops that screen. A non-web screen on top is left alone.
    fun pageClosed(position: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val screen = navigationController.getCurrentScreenOfTab(position)
            if (screen is WebViewScreen) {
                (screen as? DeepNavigationScreen)?.let { deepNavigationScreen ->
                    if (deepNavigationScreen.canGoBack()) {
                        deepNavigationScreen.goBack()
                    } else {
                        navigationController.goToPreviousFragment(position)
                    }
                }
            }
        }
    }

    fun getCurrentTabIndex2(): Int {
        return lastTabIndex
    }

    // On logout the page reloads and every stacked screen is removed before the home tab shows.
    // For both login and logout, each screen in deep navigation is then told about the change.
    // Finally the chat dialog is reloaded with the logout flag.
    override fun onLogoutChanged(logout: Boolean) {
        if (logout) {
            screenStateStream.emitEvent(LauncherAction.ReloadPage)
            Timber.d("onAuthChanged: User is logging out --> Remove all secondary deep fragments")
            navigationController.run {
                removeAllDeepFragments()
                showHomeTab()
            }
        }
        // Web screens go through onAuthChanged with their list index, whether they are current and
        // whether the chat dialog is showing. Native screens that implement the controller
        // callback refresh as if returning to them. The index only appears in logs.
        navigationController.getAllScreensDeepNavigation().forEachIndexed { identifier: Int, deepScreen: DeepScreen ->
            when (deepScreen) {
                is WebViewScreen -> {
                    deepScreen.onAuthChanged(
                        identifier,
                        logout,
                        deepScreen == getCurrentScreen(),
                        isChatDialogShowing()
                    )
                }
                else -> {
                    Timber.d("Native screen - onAuthChanged: Refresh")
                    (deepScreen as? DeepNavigationController.Callback)?.onReturnFromScreen(true)
                }
            }
        }
        screenStateStream.emitEvent(LauncherAction.ReloadChatDialog(logout))
    }

    // Sets menuState to Primary, runs hideSplash so the FAB decision is taken again after 500 ms,
    // and passes the current URL (or null) to the screen. The tab's tracking, when present, is
    // sent at the end.
    fun onMoreMenuTabSelected(moreMenuTab: PlainNavItem) {
        menuController.onMoreMenuSelected()
        hideSplash()
        screenStateStream.emitEvent(LauncherAction.HandleMoreMenuTabSelected(getCurrentUrl()))
        handleNavigationEvent(Selection2.Primary)
        // When no user menu is loaded yet, the loader hides and the menu opens, unless the tab
        // change came from an intent.
        if (webNavigator.getMenuItems().userMenu == null) {
            hideLoading()
            if (!comesFromIntent) {
                webNavigator.openMenu(true)
            }
        }
        val trackingUrl = moreMenuTab.tracking?.let { it() }
        if (trackingUrl != null) {
            analytics.trackInWebView(trackingUrl)
        }
    }

    // Sets menuState to Secondary. With dynamic tabs off, that makes scrollToPosition clear the
    // state instead of selecting a tab.
    fun onMyToolsTabSelected(myToolsTab: LinkNavItem) {
        handleNavigationEvent(Selection2.Secondary)

        // Without dynamic tabs, the bar selects the controller's current tab again. The tools tab
        // then opens settings instead of content.
        if (!featureFlags.isDynamicTabsEnabled) {
            screenStateStream.emitEvent(LauncherAction.SelectTab(navigationController.currentIndex))
        }
        val trackingUrl = myToolsTab.tracking?.let { it() }
        if (trackingUrl != null) {
            analytics.trackInWebView(trackingUrl)
        }
        screenStateStream.emitEvent(LauncherAction.OpenSettings)
    }

    // Reads a lateinit property, so a call before setLauncherState throws
    // UninitializedPropertyAccessException. openExternalLink and downloadImage set the property
    // before they start downloading.
    override fun getAppMenuEntry(): DownloadHelper.LoadingState {
        return downloadResultListener
    }

    // Starts the contacts import. The page's callbacks are stored on the exporter first, so later
    // steps can read its target URL and error callback.
    override fun handleImportContactsError(
        importContactsErrorCallback: String?,
        targetUrlJSON: String?
    ) {
        authScripts.setCallbacks(importContactsErrorCallback, targetUrlJSON)
        val permission = Manifest.permission.READ_CONTACTS
        val permissionState = PermissionChecks.checkSelfPermission(activityProvider(), permission)
        // With READ_CONTACTS granted, ShowLoginDialog is emitted and the contacts are fetched on
        // IO. On success they go to the page with the target URL; on failure an error event is
        // emitted.
        if (permissionState == PackageManager.PERMISSION_GRANTED) {
            screenStateStream.emitEvent(LauncherAction.ShowLoginDialog)
            val contactsSubscriber = authScripts.fetchContactsAsync()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { jsonArray: JSONArray -> onContactsImported(targetUrlJSON, jsonArray) },
                    { throwable: Throwable -> onContactsImportFailed(throwable) }
                )
            contactsSubscriber.addTo(compositeDisposable)
        } else {
            val permissions =
                arrayOf(permission)
            // Request code 0. onPermissionRequestResult passes the answer to setErrorState, which
            // restarts the import or runs the page's error callback.
            ActivityCompat.requestPermissions(activityProvider(), permissions, 0)
        }
    }

    // Runs a stored bridge action. Link actions tell the current handler that its URL changed, but
    // only while hasPendingAction is true. Upload actions do nothing here. Script actions run in
    // the current web view.
    fun handleBridgeCall(method: String, param: String) {
        when (method) {
            "LINKING", "LINKING_NAVBAR" -> {
                if (hasPendingAction()) {
                    (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.onUrlChanged(param)
                }
            }
            "UPLOAD", "UPLOAD_NAVBAR" -> {
            }
            "JAVASCRIPT", "JAVASCRIPT_NAVBAR" -> currentWebViewScreen()?.getWebView()?.evaluateJavascript(param)
        }
    }

    // With dynamic tabs, gives the index of the first tab titled COMMUNITY, or -1 when there is
    // none. Otherwise it gives the fixed index 3. refreshTab treats this tab the same way as tab
    // 0.
    fun findTabPositionOfType(): Int {
        if (featureFlags.isDynamicTabsEnabled) {
            getCards().forEachIndexed { index, navItem ->
                if (navItem.title == StringResources.COMMUNITY) return index
            }
            return -1
        } else {
            return 3
        }
    }

    // Writes -1 only when the key is absent, so an existing date is kept.
    fun clearPermissionActivityDate() {
        preferences.takeUnless {
            it.contains(key = "permissionActivityDateAppearance")
        }?.putLong(key = "permissionActivityDateAppearance", value = -1L)
    }

    fun emitTabsEnabled(enabled: Boolean) {
        screenStateStream.emitEvent(LauncherAction.SetTabHostEnabled(enabled))
    }

    override fun setProgressVisible(visible: Boolean) {
        hasPendingNavigation = visible
    }

    // IsLegacyAvatar is true only for a logged-in user with a non-empty avatar URL. When logged
    // in, tab 0 loads the avatar, and the home tab count is set only when the chat feature has a
    // custom tab. When logged out, the avatar is cleared and the count is set to 0.
    override fun setUserInfo(isUserLogged: Boolean, avatarUrl: String?, numMessages: Int) {
        screenStateStream.emitEvent(
            LauncherAction.IsLegacyAvatar(isUserLogged && !avatarUrl.isNullOrEmpty())
        )
        // Tab 0 of the activity's tab bar, or null when the bar has no tab at that index.
        val fabConfig = tabProvider.invoke(0)
        if (isUserLogged) {
            if (fabConfig != null) {
                fabConfig.loadUrl(avatarUrl)
            }
            if (chatFeature.hasCustomTab()) {
                setMessageCount(numMessages)
            }
        } else {
            if (fabConfig != null) {
                fabConfig.loadUrl(null)
            }
            setMessageCount(0)
        }
    }

    fun stripForceNoChatParam(nextWebScreen: WebViewScreen): String? {
        return if (nextWebScreen.getWebView()?.url != null) {
            nextWebScreen.getWebView()?.url?.replace("?forceNoChat=1", "")
                ?.replace("&forceNoChat=1", "")
        } else null
    }

    // Refreshes the root screen of a tab, looked up by position. A position outside the array
    // makes the lookup throw. Tab roots that are not WebViewScreens are left alone.
    fun refreshTab(position: Int) {
        when (val nextScreen = navigationController.getArrayWithInitialTabsFragments()[position]) {
            is WebViewScreen -> {
                nextScreen.getWebView()?.let {
                    val url = stripForceNoChatParam(nextScreen)
                    // With a real URL loaded, the tab takes the second-load path when the current
                    // screen is a WebViewFragment with a handler and the tab's handler sits on
                    // exactly that URL. Tabs other than 0 and the community tab then refresh
                    // through the menu controller, and those two reload with the referer. Every
                    // other case refreshes through the menu controller.
                    if (url != null && url != "about:blank") {

                        getCurrentScreen().run {
                            if (canGeolocate(this) && (this as? DeepNavigationScreen)?.getDeepScreenHandler() != null && nextScreen.getDeepScreenHandler()?.currentUrl != null && url == nextScreen.getDeepScreenHandler()?.currentUrl) {
                                if (position != 0 && position != findTabPositionOfType()) {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("3 - UpdateRefresh - Second loading for Vendors and Inspiration")
                                    menuController.refreshScreen(nextScreen)
                                } else {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("2 - UpdateRefresh - Second loading for Community or first Tab")
                                    screenStateStream.emitEvent(
                                        LauncherAction.LoadUrlWithReferer(
                                            nextScreen,
                                            url
                                        )
                                    )
                                }
                            } else {
                                Timber.tag("LauncherUsersAndroid")
                                    .d("4 - UpdateRefresh - Else")
                                menuController.refreshScreen(nextScreen)
                            }
                        }
                    } else {

                        // With no URL, or with about:blank, the tab's initial URL loads, but only
                        // when the current screen has a handler and no deep link is loading into
                        // that tab.
                        with(getCurrentScreen()) {
                            if (this is DeepNavigationScreen && getDeepScreenHandler() != null) {
                                if (!deepLinkHandler.isDeepLinkLoading(position)) {
                                    nextScreen.getDeepScreenHandler()?.loadInitialUrl()
                                } else {
                                    Timber.tag("LauncherUsersAndroid")
                                        .d("Not loading initial URL because deep link is loading")
                                }
                                Timber.tag("LauncherUsersAndroid").d("1 - UpdateRefresh - Initial load for all sections")
                            }

                        }
                    }

                }
            }
        }
    }

    fun getAppVisible(): Boolean {
        return appLinkingActive
    }

    // Emits the action on the view model scope
    fun ActionQueue<LauncherAction>.emitEvent(value: LauncherAction) {
        // Each emit launches its own coroutine, so the caller never waits. Calls from timer or IO
        // threads start the coroutine on viewModelScope's main dispatcher.
        viewModelScope.launch {
            this@emitEvent.emitValue(value)
        }
    }

    fun handleDeviceToken() {
        // The token is sent only when Play services are available and a non-empty token is stored.
        if (deviceTokenHandler.isGooglePlayServicesAvailable()) {
            val token = preferences.getString(key = "sharedPreferencesToken")
            if (!token.isNullOrEmpty()) {
                Timber.tag("DEVICE_TOKEN").d("Calling handleToken from MainActivity")
                deviceTokenHandler.handleToken(token, deviceIdProvider.authApi)
            }
        }
    }

    // Set by setLauncherState before each download; handleDownloadResult and the image path read
    // it through getAppMenuEntry.
    private lateinit var downloadResultListener: DownloadHelper.LoadingState

    @JvmField
    var isFullscreen: Boolean = false

    // Primary after the more menu tab is selected, Secondary after the tools tab, and null
    // otherwise. selectTabWithContent resets it to null.
    @JvmField
    var menuState: Selection2? = null

    lateinit var connectivityListener: ConnectivityHelper.Listener

    // The intent that onResume replays. handleActivityResult writes it, including the null that
    // clears it.
    @JvmField
    var intent: Intent? = null

    // Written by setSelectedTab, restoreTabIndex and the state restore. getTabIndex returns it,
    // and onSaveInstanceState saves it as the last tab with content.
    @JvmField
    var tabIndex: Int = 0

    // Written by setTabBadge. After selectTabWithContent it holds the selected tab's badge key.
    @JvmField
    var badgeCount: Int = 0

    // The loader flag that every loader method writes and that isLoading reads.
    @JvmField
    var loading: Boolean = false

    @JvmField
    val disposableDelegate = DisposableContainerImpl()

    @JvmField
    var initialized: Boolean = false

    /** The user's realtime events go to the app's relay, where the inbox and the open conversation take new messages. */
    private fun onScreenEvent(payload: PusherPayload) {
        (payload as? app.pusher2.JsonPayload)?.let { realtimeClient.postJson(it.json) }
    }

    /** The active page's navigation bar action, just set, shows in its toolbar. */
    private fun clearWebViewToken() {
        (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.updateNavBarActionState()
    }

    /** A tab's move from one URL to the next goes to the in-app URL router: true when a rule of it took the move. */
    private val innerNavigationDispatcherMain: (Int, URL?, URL) -> Boolean = { tab, currentURL, nextURL ->
        innerNavigationDispatcher.handleDeepLink(
            activityProvider() as login2.LoginScreen, tab, this, currentURL, nextURL,
            domainConfig.rootDomain, isLoggedIn, getCards()
        )
    }

    /** The tab bar's tab at an index, or null. */
    private val tabProvider: (Int) -> TabLayout.Tab? = { index -> (activityProvider() as login2.LoginScreen).tabLayout.getTabAt(index) }

    /** The tab bar follows the tab that the navigation controller shows. */
    private fun updateNavigation() {
        screenStateStream.emitEvent(LauncherAction.SelectTab(navigationController.currentIndex))
    }

    /** The page's contacts import (its error callback and target URL). */
    private fun importContacts(errorCallback: String?, targetUrlJson: String?) =
        handleImportContactsError(errorCallback, targetUrlJson)

    /** A URL the guest list asks to open. */
    private fun onGuestListAction(content: String?) = openUrl(content)

    override fun buildGenericUrl(targetUrlJSON: String?, genericPath: String): String = contactsExporter.buildUrl(targetUrlJSON, genericPath)

    override fun setFromIntent(comesFromIntent: Boolean) {
        this.comesFromIntent = comesFromIntent
    }

    override fun getToolbarController(): UserStateManager = toolbarController

    override fun getMenucontroller(): ConversationView = chatManager

    override fun getTabIndex(): Int = tabIndex

    override fun setAppVersion(appVersion: String) {
        sessionStore.recordAppVersion(appVersion)
    }

    // Shows the home tab and returns it to its root, then clears the root page's history when the
    // root is a Screen, so back does not return to earlier pages.
    fun goHomeAndReset() {
        navigationController.showHomeTab()
        navigationController.goToRootFragment()

        val currentScreen = navigationController.currentScreen
        if (currentScreen is Screen) {
            // Reset the webview history
            currentScreen.getDeepScreenHandler()?.clearHistory()
        }
    }

    // Publishes the login and shows the post-signup layer for registrations. It then applies the
    // cookies.
    override fun onAuthSuccess(authOutput: AuthResult) {
        getToolbarController().isLogged("true", false)
        if (authOutput.isRegister) {
            // A null name is sent as "".
            screenStateStream.emitEvent(LauncherAction.ManagePostSignupLayer(authOutput.userName ?: ""))
        }

        // A Facebook login with a non-empty callback hands its cookies to the page script through
        // evaluateCookies and stops there. Every other case writes the cookies natively through
        // applyCookies.
        if (authOutput.authMode is AuthSource.Facebook) {
            val callback = authOutput.callback
            if (!callback.isNullOrEmpty()) {
                evaluateCookies(authOutput.cookies, authOutput.callback ?: "")
                return
            }
        }

        applyCookies(authOutput.cookies)
    }

    // Writes the cookies for the mobile URL and the root domain; null cookies skip the write. The
    // steps that follow run either way.
    fun applyCookies(cookies: Cookies?) {
        cookies?.let { cookiesManager.setCookiesFromUser(this.urlConfig.mobileUrl, this.urlConfig.rootDomain, it) }
        // With the home screen flag on, the bar moves to tab 0 if needed and that tab is cleared
        // back to its home. With it off, tab 0 loads app_menu.php on the mobile URL.
        if (this.featureFlagsManager.isEnabled) {
            if (this.getCurrentTabIndex() != 0) {
                this.screenStateStream.emitEvent(LauncherAction.SelectTab(0))
            }

            navigationController.removeAllDeepFragments(0)
            navigationController.showHomeTab()
        } else {
            this.screenStateStream.emitEvent(LauncherAction.LoadUrlOnTab("${this.urlConfig.mobileUrl}/app_menu.php", 0))
        }
    }

    // Null or empty URLs are ignored. Any other URL goes to the screen, which builds the web
    // screen with the given flags.
    override fun createWebViewFragmentInNativePart(
        url: String?,
        tab: Int,
        isLastScreenNative: Boolean,
        calledFromPlanningTools: Boolean,
        doSilently: Boolean,
    ) {
        url?.let {
            if(it.isNotEmpty()) {
                this.screenStateStream.emitEvent(LauncherAction.CreateWebViewFragmentInNativePart(url, tab, isLastScreenNative, calledFromPlanningTools, doSilently))
            }
        }
    }

    // Parses the JSON as a DiscussionTypeSelector and shows the create-discussion layer with its
    // welcome message and its discussion types.
    override fun setDeepLinks(array: String?) {
        Gson().fromJson(array, DiscussionTypeSelector::class.java).let {
            val (welcomeMessage, discussionTypes) = it
            screenStateStream.emitEvent(LauncherAction.ShowCreateDiscussionLayer(welcomeMessage, discussionTypes))
        }
    }

    // A null title becomes an empty string, and the filters show when the native filter flag is
    // on. The list is stacked on the given tab under the tag vendorsFragment.
    override fun getVendorFragment(title: String?, groupId: String?, sectorId: String?, deepLink: String?, tabIndex: Int): VendorsFragment {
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

    // The more menu tab's index, not a badge value; null when the tab list has no more menu tab.
    fun getStoredBadgeCount(): Int? = lazyBadgeCount.value

    fun getTabNavigator(): LoginDialog = loginDialog

    // Overrides the delegated container. Every addTo(compositeDisposable) in this class lands in
    // disposableDelegate's container, which onCleared clears.
    override val compositeDisposable: CompositeDisposable get() = disposableDelegate.compositeDisposable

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
        // The stream has no timeout, so a registration result that arrives at any time after
        // construction is delivered to this observer.
        getAuthSubject()
            .observeOn(Schedulers.io())
            .subscribe(object : Observer<Triple<Boolean, AuthJsGatewayData, String>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(triple: Triple<Boolean, AuthJsGatewayData, String>) {
                    // The observer runs on an IO thread. emitEvent hands the action to
                    // viewModelScope, and the triple is wrapped again in a one-shot value for the
                    // screen.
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
     * that arrives while the current screen is not a WebViewScreen (or before the tabs hold one)
     * is dropped, not queued.
     */
    fun observeJavascriptConsent(): Job = viewModelScope.launch {
        consentManager.javascript.collect { consentScript ->
            (navigationController.mainTabsWithContent.getOrNull(navigationController.currentIndex)?.lastOrNull() as? WebViewScreen)
                ?.getWebView()?.evaluateJavascript(consentScript)
        }
    }

    // Selects a content tab. The position is recorded for reselecting the more menu, the tab is
    // tracked and its badge key is stored. The panel then collapses, the screen at tabPosition
    // hides its toolbar and pauses, and the controller changes tab. The new screen's actions reset
    // and its navbar state updates.
    fun selectTabWithContent(mainTabWithContent: MainTabWithContent, position: Int) {

        // Recorded first, so reselecting the more menu tab later returns to this tab.
        this.setTabBadgeFor(position)
        val tab = this.getCards()[position] as MainTabWithContent

        mainTabWithContent.tracking?.invoke()?.let { analytics.trackInWebView(it) }

        // With native flow on, the badge key is the tab's index among content tabs. Otherwise the
        // tab's position is used.
        val tabPositionForBadge = if(featureFlags.isNativeActive) tab.indexInMainTabsWithContent else null
        // For example, with native flow on, a tab that is third among the content tabs gives the
        // key 2. Otherwise the key is the tab's own position.
        val badgeId = tabPositionForBadge ?: tab.position
        setTabBadge(badgeId)

        // The screen shown before the switch reloads its current URL when it is a Screen that has
        // a handler.
        if(this.isGoogleLoginInProgressScreen(getCurrentScreen())) {
            if ((getCurrentScreen() as? Screen)?.getDeepScreenHandler() != null) {
                (getCurrentScreen() as? Screen)?.getDeepScreenHandler()?.reloadCurrentUrl()
            }
        }

        val fragments = navigationController.getArrayWithInitialTabsFragments()

        this.screenStateStream.emitEvent(LauncherAction.HandleSlidingUpPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED))

        // tabPosition is read live from the tab bar, so it is the bar's selection at this moment.
        if(this.isGoogleLoginInProgressScreen(fragments[this.tabPosition])) {
            val tabToHide = fragments[this.tabPosition] as Screen
            tabToHide.setToolbarVisible(false)
            if (tabToHide.getDeepScreenHandler() != null) {
                tabToHide.getDeepScreenHandler()?.pause()
            }
        }

        // isTabSwitching reports the flag set through setTabSwitching.
        navigationController.changeTab(this.tabPosition, this.isTabSwitching())

        // The providers hub, when it is the root of tab 1, is told attachPresenter(false) on every
        // switch to that tab.
        if (position == 1) {
            val fragment = fragments[1]
            if (fragment is ProvidersHubFragment) {
                fragment.attachPresenter(false)
            }
        }

        // Resets the actions of the screen now current and updates its navbar action state before
        // the tab refreshes.
        resetWebViewState()
        updateTabState()
        // When a menu state was set, it is consumed here together with comesFromIntent, so a later
        // tap starts clean. A missing user menu still opens the menu, unless the change came from
        // an intent.
        if (this.menuState == null) {
            this.refreshTab(this.tabPosition)
        } else {
            if (webNavigator.getMenuItems().userMenu == null) {
                this.hideLoading()

                if (!comesFromIntent) {
                    webNavigator.openMenu(true)
                }
            }

            this.menuState = null
            this.comesFromIntent = false
            this.refreshTab(this.tabPosition)
        }

        // A page that is still loading saves its state and opens the menu without expanding it.
        if(this.isGoogleLoginInProgressScreen(this.getCurrentScreen())) {
            (this.getCurrentScreen() as? Screen)?.getDeepScreenHandler()?.let {
                if(it.isPageLoading()) {
                    it.saveState()
                    webNavigator.openMenu(false)
                }
            }
        }
    }

    /**
     * The router's move to a tab's home page: a new home takes the place of the home the tab
     * holds, so the tab keeps one.
     */
    override fun selectTab(tabIndex: Int, doSilently: Boolean) {
        val screen = getHomeScreen()
        // The former hosts are collected before the new home is added, so the new home, which may
        // itself be a host, is not removed with them.
        val former = navigationController.getFragmentListOfTabIndex(tabIndex)?.filterIsInstance<FragmentHost>().orEmpty()
        navigationController.addDeepScreen(
            screen,
            tabIndex,
            "homeScreenFragment",
            doSilently
        )
        // Removal only happens when the new screen really joined the tab's list. Each former host
        // then leaves both the list and the fragment manager, with state loss allowed.
        navigationController.getFragmentListOfTabIndex(tabIndex)?.takeIf { screen in it }?.let { stack ->
            former.forEach {
                stack.remove(it as DeepScreen)
                navigationController.fragmentManager?.beginTransaction()?.remove(it as Fragment)?.commitAllowingStateLoss()
            }
        }
    }

    // Asks each root tab screen other than the current one to save its state, but only while the
    // current screen is a Screen.
    fun saveInactiveTabsState() {
        for (screen in navigationController.getArrayWithInitialTabsFragments()) {
            if(screen != getCurrentScreen() && isCurrentScreenOrFalse(getCurrentScreen())) {
                val handler = (screen as? Screen)?.getDeepScreenHandler()
                handler?.saveState()
            }
        }
    }

    override val isLoggedIn: Boolean get() = userProvider.currentUser().isLogged

    // A null URL is ignored. With native flow on, the URL targets the tab the bar has selected;
    // otherwise the resolver picks a tab by matching the URL against the tab list.
    fun loadUrlInTab(url: String?) {
        url?.let {
            this.screenStateStream.emitEvent(LauncherAction.LoadUrlOnTab(url, if(featureFlags.isNativeActive) tabPosition else tabUrlResolver.getTabForUrl(url, getCards())))
        }
    }

    override fun setMessageCount(numMessages: Int) {
        this.screenStateStream.emitEvent(LauncherAction.UpdateHomeTab(numMessages))
    }

    fun setFullscreen(fullscreen: Boolean) {
        this.isFullscreen = fullscreen
    }

    fun isLoading(): Boolean = loading

    // On logout the page's history is cleared. On login, a screen that is not current emits
    // OpenProfile. The current screen emits OpenHome when the chat dialog is showing and does
    // nothing otherwise. Both actions go to the whole screen, not just to this page.
    fun WebViewScreen.onAuthChanged(
        tabPosition: Int,
        logout: Boolean,
        isCurrentScreen: Boolean,
        isShowingChatDialog: Boolean,
    ) {
        when {
            logout -> {
                Timber.d("WebFragment - onAuthChanged tab $tabPosition: User is logging out --> Return to home")
                clearWebViewHistory()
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

    // Needs both a web view on the current screen and cookies; otherwise nothing happens. Once the
    // page has run the script, SetCookie goes to the screen with the callback.
    fun evaluateCookies(cookies: Cookies?, callback: String) {
        val webView = (navigationController.currentScreen as? WebViewScreen)?.getWebView()
        if (webView != null && cookies != null) {
            val uc = cookies.uc.orEmpty()
            val tkwwAccessToken = cookies.tkwwAccessToken.orEmpty()
            val tkwwRefreshToken = cookies.tkwwRefreshToken.orEmpty()

            // When uc is present the script passes four values; without uc it passes six, with uc
            // and both tokens as empty strings. For example, userId 7, userType 2, session s and
            // uc abc give ensureAppLogin('7', '2', 's', 'abc');.
            val script = if (cookies.uc != null) {
                "ensureAppLogin('${cookies.userId}', '${cookies.userType}', '${cookies.phpSessionId}', '$uc');"
            } else {
                "ensureAppLogin('${cookies.userId}', '${cookies.userType}', '${cookies.phpSessionId}', '$uc', '$tkwwAccessToken', '$tkwwRefreshToken');"
            }

            webView.evaluateJavascript(script) { _ ->
                this.screenStateStream.emitEvent(LauncherAction.SetCookie(cookies, callback))
            }
        }
    }

    // Only one Facebook login runs at a time.
    override fun appFacebookLogin() {
        viewModelScope.launch {
            // tryLock drops a second call while a login is running instead of queuing it.
            if (!loginMutex.tryLock()) return@launch

            try {
                isGoogleLoginInProgress = true
                val fbManager = facebookManager

                // With a token, the current handler is given app_facebook.php on the mobile URL
                // with that token. When no token comes back, or no handler exists, the page
                // reloads instead.
                val token = fbManager.login()
                if (token != null) {
                    val handler = (getCurrentScreen() as? Screen)?.getDeepScreenHandler()
                    if (handler != null) {
                        handler.clearWebViewHistory("${urlConfig.mobileUrl}/app_facebook.php?access_token=${token.token}")
                    } else {
                        reloadState()
                    }
                } else {
                    reloadState()
                }
            } catch (e: Throwable) {

                val errorMessage = e.message

                // A continuation that was already resumed is only logged, and a Canceled login
                // stays silent. Every other error reloads the page.
                if (e is IllegalStateException && errorMessage != null && errorMessage.contains("Already resumed")) {
                    Timber.w(e, "Facebook login continuation already resumed")
                } else if (e !is FacebookManagerError.Canceled) {
                    reloadState()
                }
            } finally {
                // Runs after success, error or cancel, so the flag always drops and the mutex is
                // released.
                isGoogleLoginInProgress = false
                loginMutex.unlock()
            }
        }
    }

    private var vendorsPresenter: VendorsPresenter? = null

    private val screenStateStreamLazy: Lazy<ActionQueue<LauncherAction>> = lazy { ActionQueue() }

    // Only FACEBOOK shares open the dialog, and only when the URL is non-empty. Missing text
    // becomes an empty string. Invalid JSON is printed and ignored.
    override fun appShare(action: String?, data: String?) {
        try {
            val jsonObject = JSONObject(data.toString())
            if (TextUtils.equals(jsonObject.optString("type"), "FACEBOOK")) {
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

    // Emits BackPressed, but only for a WebViewFragment that has a handler.
    override fun appWebViewGoToTop() {
        if (canGoToTop(getCurrentScreen())) {
            screenStateStream.emitEvent(LauncherAction.BackPressed)
        }
    }

    override fun shareText(textToShare: String, type: String, dialogTitle: String, subject: String?) {
        screenStateStream.emitEvent(
            LauncherAction.ShareContent(dialogTitle, type, textToShare, subject)
        )
    }

    // The message is processed on the Default dispatcher, off the main thread.
    override fun handleJsonMessage(jsonString: String) {
        viewModelScope.launch(Dispatchers.Default) {
            TrackNativeCoroutine(jsonString, this@MainViewModelImpl)
        }
    }

    fun indexOfWebViewFragment(webViewFragment: WebViewControllerOwner?): Int {
        val arrayFragments = navigationController.getArrayWithInitialTabsFragments()
        if (webViewFragment != null) {
            // Returns 0 when the fragment is null or not matched, so 0 can mean either the first
            // tab or not found. Entries that are not a WebViewFragment never match.
            for (i in arrayFragments.indices) {
                if ((arrayFragments[i] as? WebViewFragment) == webViewFragment) {
                    return i
                }
            }
        }
        return 0
    }

    // When an inbox is already on top, only its folder changes and the navigation resets.
    // Otherwise a new inbox is stacked.
    override fun showInboxHome(folderId: Int?) {
        val currentFragment = navigationController.currentScreen as? InboxHomeFragment
        if (currentFragment != null) {
            currentFragment.setFolder(folderId)
            navigationController.resetNavigation()
            return
        }
        val inboxFragment = InboxHomeFragment.create(
            userProvider.currentUser().userId,
            folderId,
            { extended -> dispatchPanelStateChange(this, extended) },
            { reduced -> openTrackingFromBanner(this, reduced) },
            { count -> subtractMessages(this, count) }
        )
        navigationController.addDeepScreen(inboxFragment, tag = inboxFragment::class.simpleName)
    }

    override fun navigateTo(screen: ScreenModel) {
        screenStateStream.emitEvent(LauncherAction.OpenConsent(screen))
    }

    fun getCurrentUrl(): URL? {
        try {
            val webView = currentWebViewScreen()?.getWebView()
            if (webView != null) {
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

    override fun openExternalLink(url: String?, type: String?) {
        // A LoadingEvent listener is installed before the download, so that handleDownloadResult
        // passes the finished file to it.
        setLauncherState(LoadingEvent())
        downloadType = type.orEmpty()
        downloadHelper.download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> onFileDownloaded(file) },
                { error -> onDownloadFailed(error) }
            ).addTo(compositeDisposable)
    }

    // Builds /tools/VendorsCateg?id_categ=<id> or, without an id, /tools/Vendors on the web base.
    // For example, id 7 gives <base>/tools/VendorsCateg?id_categ=7.
    override fun openCategory(categoryId: Int?) {
        val baseServerUrl = urlConfig.webBaseUrl
        val urlString =
            "$baseServerUrl/tools${categoryId?.let { "/VendorsCateg?id_categ=$it" } ?: "/Vendors"}"
        val url = urlParser.toUrl(urlString)
        // Unless an in-app rule claims the URL, it opens in tab 1 for a logged-out user and in the
        // pending tab otherwise.
        takeIf { !shouldOverrideUrl(null, url) }?.let { viewModel ->
            val tabIndex = 1.takeIf { !viewModel.isLoggedIn }
                ?: viewModel.pendingTabIndex
                ?: viewModel.defaultTabIndexProvider()
            viewModel.openUrlInTab(urlString, tabIndex)
        }
    }

    override fun setAuthLinks(authLink: String, unauthLink: String) {
        if (isLoggedIn) {
            openAuthLink(authLink, unauthLink)
        } else {
            openAuthLink2(authLink, unauthLink)
        }
    }

    // false, meaning the permission was granted, restarts the import with the saved callbacks.
    // true sends no contacts and runs the page's error callback when there is one.
    override fun setErrorState(error: Boolean) {
        if (!error) {
            requestContactsImport(
                contactsImportCallbacks.errorCallback,
                contactsImportCallbacks.targetUrlJSON
            )
            return
        }
        sendContacts(null)
        if (!TextUtils.isEmpty(contactsImportCallbacks.errorCallback)) {
            currentWebViewScreen()?.getWebView()
                ?.evaluateJavascript(contactsImportCallbacks.errorCallback)
        }
    }

    // Adds forceNoChat=1 exactly once, after ? or & depending on whether the URL already has a
    // query. For example, a/b becomes a/b?forceNoChat=1 and a/b?x=1 becomes a/b?x=1&forceNoChat=1.
    // A URL that already holds the parameter is returned unchanged.
    fun appendNoChatParam(urlWithForceNoChat: String): String {
        var url = urlWithForceNoChat
        if (!url.contains("&forceNoChat=1") && !url.contains("?forceNoChat=1")) {
            if (url.contains("?")) {
                url += "&forceNoChat=1"
            } else if (!url.contains("?")) {
                url += "?forceNoChat=1"
            }
        }
        return url
    }

    // Installs an image download listener for this activity and keeps the type, then downloads the
    // file. The file reaches the screen through onFileSelected together with that listener.
    override fun downloadImage(url: String?, type: String) {
        setLauncherState(ImageDownloadListener(activityProvider()))
        downloadType = type
        downloadHelper.download(url)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { file -> onFileSelected(type, file) },
                { error -> onImageDownloadError(error) }
            ).addTo(compositeDisposable)
    }

    override fun getCards(): List<NavItem> = lazyMainTabs.value

    // Only the tracking string is passed on, and only when the app tracking flag is on.
    // sendTracking ignores null or empty strings.
    override fun trackEvent(type: String, tracking: String?, params: String?) {
        adsManager.takeIf { featureFlags.isAppTrackingEnabled }?.run {
            sendTracking(tracking)
        }
    }

    override val screenStateStream: ActionQueue<LauncherAction>
        get() = screenStateStreamLazy.value

    // The conversation's callbacks pop it, refresh the current tab, select a tab, open URLs in the
    // current tab and switch the loader flag.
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

    // Gives null unless the current screen owns a web view controller and a web view with a loaded
    // URL. Any exception also gives null.
    override fun getJavascriptInterfaceManager(): WebActions? {
        return try {
            var manager: WebActions? = null
            if (getCurrentScreen() is WebViewControllerOwner && isWebViewLoaded()) {
                val screen = getCurrentScreen() as? WebViewControllerOwner
                manager = screen?.getDeepScreenHandler()?.getJavascriptInterfaceManager()
            }
            manager
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    override fun updateMoreMenuUser(moreMenuUser: MoreMenu.User?) {
        viewModelScope.launch(Dispatchers.Main) {
            UpdateHomeTabCoroutine(moreMenuUser, this@MainViewModelImpl)
        }
    }

    // Shows the loader for the whole login and uses its own mutex, separate from
    // appFacebookLogin's.
    override fun facebookLoginWithCallback(callback: String?) {
        viewModelScope.launch {
            // Ignore the request while another login is running.
            if (!facebookLoginMutex.tryLock()) return@launch
            try {
                // The loader flag set here is cleared in the finally block.
                showLoading(true)
                val accessToken = facebookManager.login()
                val done = accessToken?.let { token ->
                    (getCurrentScreen() as? WebViewControllerOwner)?.getDeepScreenHandler()?.let { controller ->
                        controller.runJavascript(
                            "socialLoginDone('${token.token}', '2', ${callback?.let { Gson().toJson(it) }})"
                        )
                    }
                }
                // done is null when no token came back or the current screen has no controller. In
                // that case the generic error toast shows.
                if (done == null) {
                    showFacebookLoginError()
                }
            } catch (e: Throwable) {
                if (e is IllegalStateException && e.message?.contains("Already resumed") == true) {
                    Timber.w(e, "Facebook login continuation already resumed")
                } else if (e !is FacebookManagerError.Canceled) {
                    showFacebookLoginError()
                }
            } finally {
                showLoading(false)
                facebookLoginMutex.unlock()
            }
        }
    }

    // Only the "reduced" key is handled. For a valid tab index whose current screen owns a
    // controller with a handler, the value becomes that page's reduced URL. Anything else is
    // ignored.
    override fun setTabVariable(key: String?, value: String?, tabIndex: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val arrayWithInitialFragments = navigationController.getArrayWithInitialTabsFragments()
            // Indexes outside the tab roots, for example -1 or the tab count, are ignored.
            if (tabIndex >= 0 && tabIndex < arrayWithInitialFragments.size) {
                val currentScreenOfTab = navigationController.getCurrentScreenOfTab(tabIndex)
                if (canUpdateTabScreen(currentScreenOfTab)) {
                    val screen = currentScreenOfTab as? WebViewControllerOwner
                    if (screen?.getDeepScreenHandler() != null && TextUtils.equals(key, "reduced")) {
                        (currentScreenOfTab as WebViewControllerOwner).getDeepScreenHandler()
                            ?.setReducedUrl(value)
                    }
                }
            }
        }
    }

    // The tools tab's index from the tab list; this is separate from the pendingTabIndex field.
    override fun pendingTabIndex(): Int? = lazyTabCount.value

    // Only a WebViewFragment on screen whose handler reports its web view as current asks for a
    // location update or for the permission.
    override fun geolocate() {
        if (canGeolocate(getCurrentScreen())) {
            val webViewFragment = getCurrentScreen() as? WebViewControllerOwner
            if (webViewFragment != null) {
                val presenter = webViewFragment.getDeepScreenHandler()
                if (presenter != null &&
                    presenter.isCurrent((webViewFragment as WebViewScreen).getWebView())
                ) {
                    vendorsLocationManager.updateLocationOrRequestPermission(webViewFragment)
                }
            }
        }
    }

    override fun getCurrentScreen(): DeepScreen {
        return navigationController.currentScreen
    }

    // Under dynamic tabs, gives the last position scrollToPosition received. Otherwise it gives
    // the controller's current tab.
    override fun getCurrentTabIndex(): Int {
        return takeIf { hasTabIndexOverride() }?.getTabIndexOverride()
            ?: navigationController.currentTabIndex
    }

    // Read live from the tab bar on each access, so two reads can differ if the selection changes
    // between them.
    override val tabPosition: Int
        get() = getSelectedTabPosition()

    lateinit var fileType: FileHelper.FileType

    var pendingRefresh: Boolean = false

    private var hasPendingAction: Boolean = false

    private val delegate = MainDelegateImpl()

    fun refreshPlannerScreen() {
        val currentScreen = getCurrentScreen()
        if (currentScreen is PlannerScreen) {
            currentScreen.presenter?.refresh()
        }
    }

    // The billing manager is started on the IO dispatcher and only when its flag is on.
    fun initAlternativeBilling(context: Context) {
        if (featureFlags.isAlternativeBillingEnabled) {
            viewModelScope.launch(Dispatchers.IO) {
                alternativeBillingManager.init(viewModelScope, context)
            }
        }
    }

    override fun handleRegistrationResult(isRegister: Boolean, jsonString: String?, origin: String) {
        // Malformed payloads are forwarded as null data
        val data = jsonString?.let {
            try {
                it.convertFromJsonRaw(AuthJsGatewayData::class)
            } catch (e: Throwable) {
                null
            }
        }
        // This is the same subject observeAuthTriple listens to, so each call becomes an
        // OpenAuthScreen action.
        getAuthGatewaySubject().onNext(Triple(isRegister, data, origin))
    }

    fun createGuestListFragment(): Fragment {
        val userId = userProvider.currentUser().userId
        val viewModel = takeIf { featureFlags.isNewTabsEnabled }
        // The fragment is opened outside its tab unless the selected tab is this view model's tab
        val isOutsideTab = viewModel?.let { it.getSelectedTabPosition() != it.tabPosition } ?: true
        val fragment = GuestListFragment.newInstance(
            userId,
            GuestListNavigator.Main,
            this,
            { value: String -> openUrl(value) },
            isOutsideTab
        )
        // Registered through deepNavigationController under the tag guestListFragment, with the
        // Main navigator.
        deepNavigationController.addDeepScreen(fragment, tag = "guestListFragment")
        return fragment
    }

    /**
     * Returns true whenever this tab matches the URL, even when the branch below posts no
     * NavigationHandled. tabIndex is the tab's own index for a WebTabItem and its position for any
     * other item. indexOf is the item's place in getTabItems(): -1 if absent, which falls to the
     * else branch. A tab's web page loads the URL.
     */
    fun TabItem.handleTabUrl(tabs: List<DeepScreen>, url: URL): Boolean {
        val uri = Uri.parse(url.toString())
        if (matches(uri)) {
            // With new tabs on, a WebTabItem uses its own tabIndex; with them off, it uses its
            // position. A pending section makes that index the pending tab.
            val tabIndex = if (this is WebTabItem) {
                val index = this.tabIndex.takeIf { featureFlags.isNewTabsEnabled } ?: position
                if (!TextUtils.isEmpty(tabStateStore.getPendingSection())) {
                    tabStateStore.setPendingTab(index)
                }
                index
            } else {
                position
            }
            val indexOf = getTabItems().indexOf(this)
            if (getCurrentTabIndex() != indexOf) {
                // The bar moves first, so the tab that handles the URL is also the tab shown.
                getEvents().postEvent(MainEvent.SelectTab(indexOf))
            }
            when (indexOf) {
                0 -> {
                    // The first tab item points the controller at tabIndex and then loads the URL
                    // through openUrl.
                    deepNavigationController.currentIndex = tabIndex
                    openUrl(url.toString(), tabIndex, false)
                    getEvents().postEvent(MainEvent.NavigationHandled)
                }
                1 -> {
                    deepNavigationController.currentIndex = tabIndex
                    // The second tab item drops its stacked screens first, so the URL opens at the
                    // tab's root. It then loads natively or, when its root is a web screen, loads
                    // with the referer.
                    deepNavigationController.removeAllDeepFragmentsForCurrentTab()
                    if (featureFlags.isSecondTabNativeEnabled) {
                        tabNavigator.navigate(url, tabIndex, this@MainViewModelImpl, tabPosition)
                    } else if (isWebScreenReady(tabs[tabIndex])) {
                        screenStateStream.emitEvent(LauncherAction.LoadUrlWithReferer(tabs[tabIndex] as WebViewScreen, url.toString()))
                    }
                    getEvents().postEvent(MainEvent.NavigationHandled)
                }
                else -> {
                    // This branch does nothing, and posts no NavigationHandled, unless the tab's
                    // screen is a web page. The URL is then loaded into tabs[tabIndex], not into
                    // the current screen.
                    (tabs[tabIndex] as? WebViewScreen)?.let {
                        screenStateStream.emitEvent(LauncherAction.LoadUrlWithReferer(it, url.toString()))
                        getEvents().postEvent(MainEvent.NavigationHandled)
                    }
                }
            }
            return true
        }
        return false
    }

    // Resolves the URL on the IO dispatcher; resolveUrl then emits a load for the tab the bar has
    // selected.
    fun loadUrlInBackground(stringUrl: String) {
        viewModelScope.launch(Dispatchers.IO) {
            resolveUrl(stringUrl)
        }
    }

    // Only a web view that has loaded a URL clears its history; the screen is then told through
    // onHistoryCleared.
    fun WebScreen.clearWebHistory() {
        webView?.takeIf { it.url != null }?.let { view ->
            view.clearHistory()
            onHistoryCleared()
        }
    }

    // Creates the camera file on IO. On success its Uri is stored on the uploader; a failure takes
    // the download error path.
    fun requestFile() {
        val disposable = fileHelper.createFile()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ file -> onFileCreated(file) }, { error -> onFileError(error) })
        compositeDisposable.add(disposable)
    }

    // Applies only to root tab screens that have a web view; screens stacked above them are not
    // touched.
    fun setWebViewsResumed(resume: Boolean) {
        for (screen in deepNavigationController.getArrayWithInitialTabsFragments()) {
            if (screen is WebScreen && screen.webView != null) {
                if (resume) {
                    screen.webView?.onResume()
                    continue
                }
                screen.webView?.onPause()
            }
        }
    }

    override fun showPostSignupLayer(name: String) {
        getEvents().postEvent(MainEvent.ShowPostSignupLayer(name))
    }

    override fun handleAction(action: String) {
        val disposable = getActionUseCase().performAction(action)
            .subscribeOn(Schedulers.io())
            .subscribe()
        compositeDisposable.add(disposable)
    }

    fun showFabButton(fabButton: Boolean) {
        getEvents().postEvent(MainEvent.FabButton(fabButton))
    }

    // Runs on the main thread and reaches the current Screen's presenter, if it has one.
    fun quariLinBar(visible: Boolean) {
        viewModelScope.launch(Dispatchers.Main) {
            if (canHandleWebAction(getCurrentScreen())) {
                if ((getCurrentScreen() as? Screen)?.presenter != null) {
                    (getCurrentScreen() as? Screen)?.presenter?.quariLinBar(visible)
                }
            }
        }
    }

    fun openImportContacts() {
        handleImportContactsError(null, null)
    }

    fun setContentState(value: Boolean) {
        getEvents().postEvent(MainEvent.ContentState(value))
    }

    // Without the camera permission the call is dropped. With it, the upload's type, target and
    // callback are saved on the uploader and ShowUploader is posted, which runs initializeSdk.
    override fun uploader(type: String?, target: String?, callback: String?) {
        viewModelScope.launch(Dispatchers.Main) {
            if (!isUploaderBlocked()) {
                fileUploader.setTempPath(type)
                fileUploader.setCropPath(target)
                fileUploader.setInputPath(callback)
                getEvents().postEvent(MainEvent.ShowUploader)
            }
        }
    }

    // Helpers the body calls, written from their callers.

    /** The vendor list offers its filters when the page's filter form opens natively. */
    fun showFilters(): Boolean = featureFlags.isNativeVendorFilterActive

    /** The content tab just selected, which reselecting the more menu's tab returns to. */
    fun setTabBadgeFor(position: Int) {
        lastTabWithContentIndex = position
    }

    // The screen checks below guard the casts that follow each call.
    fun isGoogleLoginInProgressScreen(deepScreen: DeepScreen?): Boolean = deepScreen is Screen

    fun isCurrentScreenOrFalse(deepScreen: DeepScreen?): Boolean = deepScreen is Screen

    fun isWebScreenReady(deepScreen: DeepScreen?): Boolean = deepScreen is WebViewScreen

    fun canHandleWebAction(deepScreen: DeepScreen?): Boolean = deepScreen is Screen

    fun isWebScreen(deepScreen: DeepScreen?): Boolean = deepScreen is Screen

    fun canUpdateTabScreen(deepScreen: DeepScreen?): Boolean = deepScreen is WebViewControllerOwner

    private var tabSwitching = false

    /** Whether the tab change runs the controller's change-tab callbacks (set through setTabSwitching). */
    fun isTabSwitching(): Boolean = tabSwitching

    /** The tab now shown starts with its page's actions reset and its bar's action state updated. */
    fun resetWebViewState() {
        (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.resetActions()
    }

    fun updateTabState() {
        (getCurrentScreen() as? DeepNavigationScreen)?.getDeepScreenHandler()?.updateNavBarActionState()
    }

    fun openProfile() {
        screenStateStream.emitEvent(LauncherAction.OpenProfile)
    }

    fun openHome() {
        screenStateStream.emitEvent(LauncherAction.OpenHome)
    }

    // One social login at a time (appFacebookLogin, facebookLoginWithCallback).
    private val loginMutex = Mutex()

    private val facebookLoginMutex = Mutex()

    fun reloadState() = reload()

    /** The listener the next downloaded file is handed to (getAppMenuEntry). */
    fun setLauncherState(state: DownloadHelper.LoadingState) {
        downloadResultListener = state
    }

    fun onImageDownloadError(error: Throwable) = handleDownloadError(error)

    /** A downloaded image goes to the screen with its type and the download listener. */
    fun onFileSelected(type: String, file: File) {
        screenStateStream.emitEvent(LauncherAction.DownloadImage(file, type, getAppMenuEntry()))
    }

    fun sendTracking(tracking: String?) = trackWebViewUrl(tracking, this)

    // The stacked conversation's callbacks.
    fun closeConversation() = navigationController.goToPreviousFragment()

    fun refreshInbox() = refreshTab(navigationController.currentIndex)

    fun onUrlOpened(url: String) = openUrlInTab(url, navigationController.currentIndex)

    fun onLoginStateChanged(loading: Boolean) = showLoading(loading)

    // This overload only writes the loader flag; the showLoading without arguments replays the
    // page's action instead.
    fun showLoading(visible: Boolean) = setLoaderVisible(visible)

    fun isWebViewLoaded(): Boolean = currentWebViewScreen()?.getWebView()?.url != null

    fun showFacebookLoginError() {
        screenStateStream.emitEvent(
            LauncherAction.ShowToast(LauncherAction.ShowToast.ToastMessage.Resource(StringResources.genericErrorMessage), 1)
        )
    }

    /** With dynamic tabs the tab bar's own selection (scrollToPosition) is the current tab. */
    fun hasTabIndexOverride(): Boolean = featureFlags.isDynamicTabsEnabled

    fun getTabIndexOverride(): Int = getCurrentTabIndex2()

    /** The auth subject, whose registration results may carry no data. */
    @Suppress("UNCHECKED_CAST")
    fun getAuthGatewaySubject(): Subject<Triple<Boolean, AuthJsGatewayData?, String>> =
        getAuthSubject() as Subject<Triple<Boolean, AuthJsGatewayData?, String>>

    private val events = ActionQueue<MainEvent>()

    /** What the view model posts to the main screen, in order, until the screen collects it. */
    fun getEvents(): ActionQueue<MainEvent> = events

    /** Each event goes to the screen's action stream as the action the screen collects for it (the uploader's: the media pick). */
    private fun ActionQueue<MainEvent>.postEvent(event: MainEvent) = when (event) {
        is MainEvent.SelectTab -> screenStateStream.emitEvent(LauncherAction.SelectTab(event.index))
        is MainEvent.NavigationHandled -> screenStateStream.emitEvent(LauncherAction.Noop)
        is MainEvent.ShowPostSignupLayer -> screenStateStream.emitEvent(LauncherAction.ManagePostSignupLayer(event.name))
        is MainEvent.FabButton -> screenStateStream.emitEvent(LauncherAction.ConfigureAccessibilityFab(event.visible))
        is MainEvent.ContentState -> screenStateStream.emitEvent(LauncherAction.SetFlag(event.value))
        is MainEvent.ShowUploader -> initializeSdk(activityProvider())
        is MainEvent.OpenPage -> screenStateStream.emitEvent(LauncherAction.AppImportContacts(event.page))
    }

    /** A relative URL is resolved on the web host and followed through its redirect, then loaded in the tab. */
    suspend fun resolveUrl(url: String) {
        // A null or empty resolved URL loads nothing.
        webUrlHandler.resolveUrlAsync(activityProvider(), url)?.takeIf { it.isNotEmpty() }?.let {
            screenStateStream.emitEvent(LauncherAction.LoadUrlOnTab(it, tabPosition))
        }
    }

    /** The file a page asked for is where the camera writes the picture to upload. */
    fun onFileCreated(file: File) = fileUploader.setImageUri(Uri.fromFile(file))

    fun onFileError(error: Throwable) = handleDownloadError(error)

    private val lazyActionRepository: Lazy<app.action.ActionRepository> = inject()

    fun getActionUseCase(): app.action.ActionRepository = lazyActionRepository.value

    /** The uploader needs the camera: without its permission a page's upload call is dropped. */
    fun isUploaderBlocked(): Boolean =
        ContextCompat.checkSelfPermission(activityProvider(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED

    fun getSessionManager(): SessionManager = sessionManager

    fun onLoggedOut() = onLogoutChanged(true)

    /** A URL for a native (or non-web) screen opens as a web view screen stacked on the tab. */
    fun navigateToUrl(url: String, tabIndex: Int, calledFromPlanningTools: Boolean = false) =
        createWebViewFragmentInNativePart(
            url, tabIndex, deepNavigationController.currentScreen is NativeScreen, calledFromPlanningTools, false
        )

    fun getDialogManager(): LoginDialog = loginDialog

    fun requestContactsImport(errorCallback: String?, targetUrlJson: String?) =
        handleImportContactsError(errorCallback, targetUrlJson)

    fun sendContacts(contacts: JSONArray?) = setContacts(contacts)

    private fun WebViewController.runJavascript(script: String) = evaluateJavascript(script)

    /** A URL that a tab claims is handled by that tab. */
    fun handleNativeUrl(url: URL): Boolean {
        val tabs = navigationController.getArrayWithInitialTabsFragments()
        // any stops at the first tab that claims the URL, so at most one tab handles it.
        return getTabItems().any { it.handleTabUrl(tabs, url) }
    }

    // Tracks the account before the session ends, clears the user info (avatar and a count of 0),
    // then runs the logout path of onLogoutChanged.
    override fun logout() {
        val accountId = userDataRepository.getAccountId()
        val accountEmail = userDataRepository.getAccountEmail()
        logoutTracker.track(accountId, accountEmail)
        getSessionManager().logout()
        setUserInfo(false, "", 0)
        onLoggedOut()
    }

    override fun openPage(page: String?) {
        getEvents().postEvent(MainEvent.OpenPage(page))
    }

    fun hasWebPresenter(): Boolean {
        val currentScreen = getCurrentScreen()
        return isWebScreen(currentScreen) && (currentScreen as? Screen)?.presenter != null
    }

    // Without new tabs, the bar moves to tab 0 first. A malformed URL is only logged.
    fun openUrl(url: String, tabIndex: Int, calledFromPlanningTools: Boolean) {
        if (!featureFlags.isNewTabsEnabled && getCurrentTabIndex() != 0) {
            getEvents().postEvent(MainEvent.SelectTab(0))
        }
        val currentScreen = deepNavigationController.currentScreen
        try {
            // If no in-app rule claims the URL, it opens as described below. If a rule does claim
            // it, an open login dialog is dismissed.
            if (!shouldOverrideUrl(null, urlParser.toUrl(url))) {
                // A native or non-web current screen gets a new web screen stacked on it: on
                // tabIndex with new tabs on, otherwise on tab 0.
                if (currentScreen is NativeScreen || currentScreen !is WebScreen) {
                    if (featureFlags.isNewTabsEnabled) {
                        navigateToUrl(url, tabIndex, calledFromPlanningTools = calledFromPlanningTools)
                        return
                    }
                    navigateToUrl(url, 0)
                    return
                }
                // A web Screen with a presenter loads the URL in place. A web screen without a
                // presenter opens nothing.
                if (isWebScreen(currentScreen)) {
                    (currentScreen as Screen).presenter?.let {
                        it.loadUrl(url)
                        return
                    }
                }
            } else if (getDialogManager().isShowing()) {
                getDialogManager().dismiss()
            }
        } catch (e: MalformedURLException) {
            Timber.e(e)
        }
    }

    // Both values must be top, bottom, both or none, in any letter case; otherwise nothing
    // happens. They are lowercased before they reach the current page's presenter on the main
    // thread.
    override fun setNavigationVisibility(visibility: String?, lock: String?) {
        val visibilityMode = when {
            "top".equals(visibility, ignoreCase = true) -> "top"
            "bottom".equals(visibility, ignoreCase = true) -> "bottom"
            "both".equals(visibility, ignoreCase = true) -> "both"
            "none".equals(visibility, ignoreCase = true) -> "none"
            else -> null
        }
        val lockMode = when {
            "top".equals(lock, ignoreCase = true) -> "top"
            "bottom".equals(lock, ignoreCase = true) -> "bottom"
            "both".equals(lock, ignoreCase = true) -> "both"
            "none".equals(lock, ignoreCase = true) -> "none"
            else -> null
        }
        if (visibilityMode != null && lockMode != null) {
            viewModelScope.launch(Dispatchers.Main) {
                if (canHandleWebAction(getCurrentScreen())) {
                    if ((getCurrentScreen() as? Screen)?.presenter != null) {
                        (getCurrentScreen() as? Screen)?.presenter?.handleBarsMode(visibilityMode, lockMode)
                    }
                }
            }
        }
    }

    // With new tabs on, more menu links select their tab and open there. Intent links are first
    // offered to the tabs and open only when no tab claims them. Links from other sources open
    // directly, noting whether they came from the planning tools. With new tabs off, every source
    // is offered to the tabs first.
    fun handleUrl(urlString: String, url: URL, tabIndex: Int, urlSource: UrlSource) {
        when (featureFlags.isNewTabsEnabled) {
            true -> when (urlSource) {
                UrlSource.MORE_MENU -> {
                    getEvents().postEvent(MainEvent.SelectTab(tabIndex))
                    openUrl(urlString, tabIndex, false)
                }
                UrlSource.INTENT -> {
                    if (!handleNativeUrl(url)) {
                        openUrl(urlString, tabIndex, false)
                    }
                }
                else -> openUrl(urlString, tabIndex, urlSource == UrlSource.PLANNING_TOOLS)
            }
            false -> {
                if (!handleNativeUrl(url)) {
                    openUrl(urlString, tabIndex, urlSource == UrlSource.PLANNING_TOOLS)
                }
            }
        }
    }

    fun dispatchPending() {
        delegate.dispatchPending()
    }

    // The members of MainNavigationView that the screen, the router and the session call, on this
    // view model's own state and helpers.

    override val navigationHistory: MutableList<Int> = mutableListOf()

    // Set by setSelectedTab. The screen reads it and clears it through isProgrammaticTabSelection
    // and setProgrammaticTabSelection.
    private var programmaticTabSelection = false

    // Written by setTabClicked.
    private var tabClicked = false

    override val deepLinkScreen: DeepScreen get() = getCurrentScreen()

    override fun getTabBarState(): WebViewScreen? = getCurrentScreen() as? WebViewScreen

    // True when the controller's current tab shows its root page.
    override fun isActiveTabFragment(): Boolean = navigationController.isTabInRootPage(navigationController.currentIndex)

    override fun hasPendingAction(): Boolean = hasPendingAction

    /** A URL that an in-app rule handles for the current tab is not loaded as a page. */
    override fun shouldOverrideUrl(currentURL: URL?, nextURL: URL): Boolean = isInnerNavigation(currentURL, nextURL)

    override fun handleNewUrl(urlString: String, tabIndex: Int, urlSource: UrlSource) = openUrlInTab(urlString, tabIndex, urlSource)

    /** Opens the URL in the current tab's navigation; a null URL opens nothing. */
    override fun openUrl(url: String?) {
        url?.let { openUrl(it, navigationController.currentIndex, false) }
    }

    override fun openWebUrl(url: String?, type: String) = loadUrlInTab(url)

    override fun preloadUrl(url: String) = loadUrlInBackground(url)

    override fun reloadPage() = reloadCurrentWebView()

    override fun refreshPage() = refreshTab(navigationController.currentIndex)

    override fun setShouldReload(shouldReload: Boolean) {
        pendingRefresh = shouldReload
    }

    /** A login or logout the session saw (the flag is the logout): every screen follows it. */
    override fun reloadAllFragments(reload: Boolean) = onLogoutChanged(reload)

    // clearCache(true) also removes the cache files on disk for every web screen.
    override fun clearCache() {
        navigationController.getAllWebScreens().forEach { it.webView?.clearCache(true) }
    }

    override fun setPullToRefresh(enable: Boolean) {
        currentWebViewScreen()?.getDeepScreenHandler()?.setSwipeEnabled(enable)
    }

    override fun hideToolbar() {
        currentWebViewScreen()?.getToolbar()?.visibility = android.view.View.GONE
    }

    override fun showSplash() = screenStateStream.emitEvent(LauncherAction.HideFab)

    // Tabs

    /** A tab tapped again: its page goes back to its root (the more menu's tab, to the last tab with content). */
    override fun onTabReselected(position: Int) = manageOnSameTabSelected(position)

    /** A tab the router selects: the tab bar follows it without selecting it again. */
    override fun setSelectedTab(numTab: Int) {
        tabIndex = numTab
        programmaticTabSelection = true
    }

    override fun restoreTabIndex(tabIndex: Int) {
        this.tabIndex = tabIndex
    }

    // Resets the pending tab to 0.
    override fun clearSavedTabId() {
        pendingTabIndex = 0
    }

    override fun isProgrammaticTabSelection(): Boolean = programmaticTabSelection

    override fun setProgrammaticTabSelection(programmatic: Boolean) {
        programmaticTabSelection = programmatic
    }

    override fun setTabClicked(clicked: Boolean) {
        tabClicked = clicked
    }

    /** Read by isTabSwitching() when the tab changes. */
    override fun setTabSwitching(isTabSwitching: Boolean) {
        tabSwitching = isTabSwitching
    }

    override fun setTabsVisible(visible: Boolean) = emitTabsEnabled(visible)

    /** The more menu's state (Primary) or the tools' (Secondary); null when neither is open. */
    override fun handleNavigationEvent(selection: Selection2?) {
        menuState = selection
    }

    override fun currentSection(): String? = tabStateStore.getPendingSection()

    /** The page scrolls with the bars unless the bars are fixed. */
    override fun isScrollSyncEnabled(): Boolean = !featureFlags.isFixedNavigationBarsEnabled

    /** The vendors tab holds the providers hub. */
    override fun createVendorsScreen(): DeepScreen = getUserSession()

    /** The home tab at its root, with its page's history cleared. */
    override fun getHomeFragment(): Fragment {
        goHomeAndReset()
        return navigationController.currentScreen as Fragment
    }

    // Loading state

    override fun setLoaderVisible(visible: Boolean) {
        // Every loader method funnels into this one; none of them emit an event, they only store
        // the flag that isLoading reads.
        loading = visible
    }

    override fun showLoadingDialog() = setLoaderVisible(true)

    override fun hideLoading() = setLoaderVisible(false)

    override fun setRefreshing(refreshing: Boolean) = setLoaderVisible(refreshing)

    // The same offline flag that observeConnectivity writes.
    override fun setOfflineMode(value: Boolean) {
        messagesViewState.errorFlag.value = OneShotEvent(value)
    }

    // Session

    override fun setLoggedState(logout: Boolean) = setUserLogged(!logout)

    // Rebuilds the session cookies from the onboarding store and publishes the login state.
    override fun reloadUser() = syncSessionCookies()

    /** Each session state's cookies reach the pages, as a native sign-in's do. */
    override fun observeSessionState(observer: Observable<net.wellavik.planner.multi.onboarding.presentation.activities.home.model.AuthState.SessionState>) {
        observer.observeOn(AndroidSchedulers.mainThread()).subscribe { state ->
            val cookie = state.cookies
            applyCookies(Cookies(cookie.phpSessionId, cookie.uc, cookie.tkwwAccessToken, cookie.tkwwRefreshToken, cookie.userId, cookie.userType))
        }.addTo(compositeDisposable)
    }

    /** The sign-in screen, for a sign-up or a sign-in, with the page it was asked from. */
    override fun openNativeLogin(isSignUp: Boolean, url: String?, options: auth.AuthOptions) {
        // Only the referrer's URL slot is filled, with the page the request came from. The origin
        // string is empty.
        val gatewayData = AuthJsGatewayData(AuthJsGatewayData.Response(null, AuthJsGatewayData.Referrer(null, null, url, null, null, null), null))
        screenStateStream.emitEvent(LauncherAction.OpenAuthScreen(OneShotEvent(Triple(isSignUp, gatewayData, ""))))
    }

    /** A cancelled logout leaves the session and the screen as they are. */
    override fun cancelLogout(activity: android.app.Activity) {}

    override fun setNotificationsEnabled(value: Boolean) = nativeChatManager.setNotificationsEnabled(value)

    // Activity results and lifecycle

    /** The intent that onResume handles (and then clears with null). */
    override fun handleActivityResult(intent: Intent?) {
        this.intent = intent
    }

    // Starts alternative billing with this context when its flag is on.
    override fun attachContext(context: Context) = initAlternativeBilling(context)

    // Pauses the web views of all root tabs.
    override fun onAppBackgrounded() = setWebViewsResumed(false)

    // Saves the state of the inactive tabs through saveInactiveTabsState.
    override fun onStop() = saveInactiveTabsState()

    /** The contacts permission's answer (request 0, true when refused): the import runs, or the page's error callback does. */
    override fun onPermissionRequestResult(denied: Boolean) = setErrorState(denied)

    /** The download that asked for the storage permission (request 5) runs again. */
    override fun onStoragePermissionGranted() = dismissDialog()

    // Creates the camera file once the media permission is granted.
    override fun onMediaPermissionGranted() = requestFile()

    // Stores the page's error callback and target URL on the contacts exporter, where the import
    // reads them later.
    override fun sendUrlCallback(errorCallback: String?, targetUrlJSON: String?) = authScripts.setCallbacks(errorCallback, targetUrlJSON)

    /** The contacts go to the page that asked for them; null (no permission) sends none. */
    override fun setContacts(contacts: JSONArray?) {
        contacts?.let { onContactsImported(authScripts.targetUrlJSON, it) }
    }

    // Refreshes the current screen's presenter when that screen is a PlannerScreen.
    override fun onCountdownChanged(async: Boolean) = refreshPlannerScreen()

    // Emits ReloadPage.
    override fun refreshCategories(force: Boolean) = requestContentRefresh()

    /** The floating button's tap runs the page's action for it. */
    override fun onDiscussionClicked() = showLoading()

    // The first value becomes the toolbar title and the second is tracked when present.
    override fun submitDialogResult(first: String?, second: String?) = onCreatedDiscussionLayer(first, second)

    // Static helpers that take the view model as an argument; menus, chat, tabs and downloads use
    // them as callbacks.
    companion object {
        // The tab that more menu links open in when navigation v2 is off.
        private const val DEFAULT_TOP_TAB = 0

        // Hands the file to handleDownloadResult with the current download listener.
        fun handleFileReady(viewModel: MainViewModelImpl, file: File) = viewModel.handleDownloadResult(file, viewModel.getAppMenuEntry())

        // Tracks the text only when it is non-null and non-empty.
        fun trackWebViewUrl(text: String?, viewModel: MainViewModelImpl) = text?.takeIf { it.isNotEmpty() }

                ?.let { viewModel.analyticsUtils.trackInWebView(it) }

        fun onPrimaryError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleDownloadError(error)

        fun openTrackingFromMenu(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)

        // Emits the image download with the given type and the current download listener.
        fun queueFileDownload(viewModel: MainViewModelImpl, text: String, file: File) = with(viewModel) {
            screenStateStream.emitEvent(LauncherAction.DownloadImage(file, text, getAppMenuEntry()))
        }

        fun forwardDownloadError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleDownloadError(error)

        fun openTrackingFromChat(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)

        fun forwardMessagesCounter(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateMessagesCounter(index, text)

        // Applies the configuration in this order: navbar visibility, then the FAB flag, then the
        // full configuration, which goes to the screen as ClickFab.
        fun applyFabConfiguration(viewModel: MainViewModelImpl, fab: FabConfiguration) {
            viewModel.setNavbarVisible(fab.isNavbarVisible())
            viewModel.setFabVisible(fab.hasFabButton())
            viewModel.showFabConfiguration(fab)
        }

        fun forwardUserMenuCount(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateMenuMessagesCounter(index, text)

        fun getMainTabList(viewModel: MainViewModelImpl) = viewModel.getMainTabs.buildTabs()

        fun dispatchAction(viewModel: MainViewModelImpl, flow: ActionQueue<LauncherAction>, action: LauncherAction) = with(viewModel) {
            flow.emitEvent(action)
        }

        fun setEnabledState(viewModel: MainViewModelImpl, enabled: Boolean) = viewModel.emitTabsEnabled(enabled)

        fun openTrackingFromTabs(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)

        fun getAlternativeBillingManager(viewModel: MainViewModelImpl) = viewModel.alternativeBillingManager

        fun getNavigationState(viewModel: MainViewModelImpl) = viewModel.getTabBarState()

        fun dispatchPanelStateChange(viewModel: MainViewModelImpl, enabled: Boolean) = with(viewModel) {
            screenStateStream.emitEvent(
                    LauncherAction.HandleChatBubbleVisibility(enabled, getMenucontroller().isWebViewVisible()))
        }

        fun getAnalyticsUtils(viewModel: MainViewModelImpl) = viewModel.analyticsUtils

        // With navigation v2, a menu link opens in the planner controller's current tab; otherwise
        // it opens in tab 0. The label is tracked when it is non-empty. A null URL does nothing.
        fun trackMoreMenuUrl(viewModel: MainViewModelImpl, text: String?, label: String?) = text?.let { url ->
            val currentTabIndex = viewModel.plannerDeepNavigationController.currentIndex
                    .takeIf { viewModel.flagSystemManager.isNavigationV2Enabled }
            viewModel.openUrlInTab(url, currentTabIndex ?: DEFAULT_TOP_TAB, UrlSource.MORE_MENU)
            label?.takeIf { it.isNotEmpty() }?.let { viewModel.analyticsUtils.trackInWebView(it) }
        }

        fun alwaysTrue(): Boolean = true

        fun openTrackingFromBanner(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)

        // Ends the host's flow; the index is not read.
        fun closeSheet(sheet: FragmentHost, index: Int) {
            sheet.finishFlow()
        }

        fun getChatStatusManager(viewModel: MainViewModelImpl) = viewModel.chatStatusManager

        // Closes the native chat, sets its avatar from the first value when that value is
        // non-empty, and stores the status, which may be null.
        fun resetChatSession(viewModel: MainViewModelImpl, sessionId: String?, status: String?) {
            viewModel.nativeChatManager.closeChat()
            sessionId?.takeIf { it.isNotEmpty() }?.let(viewModel.nativeChatManager::setAvatarUrl)
            viewModel.chatStatusManager.setStatus(status)
        }

        fun forwardMessagesCounterTab(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateMessagesCounterTab(index, text)

        fun forwardSendMessagesCounter(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateBadgeCounter(index, text)

        fun getConsentManager(viewModel: MainViewModelImpl) = viewModel.consentManager

        // Uses the type saved by openExternalLink or downloadImage. downloadType is lateinit, so
        // one of those methods must have run first.
        fun startDownloadOfType(viewModel: MainViewModelImpl, file: File) {
            viewModel.screenStateStream.emitEvent(LauncherAction.DownloadImage(file, viewModel.downloadType, viewModel.getAppMenuEntry()))
        }

        fun onSecondaryError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleDownloadError(error)

        fun subtractMessages(viewModel: MainViewModelImpl, count: Int) = viewModel.subtractUnreadMessages(count)
    }
}
