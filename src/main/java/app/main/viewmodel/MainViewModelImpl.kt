package app.main.viewmodel

import android.content.Intent
import androidx.lifecycle.ViewModel

import com.google.android.material.tabs.TabLayout
import com.sothree.slidinguppanel.SlidingUpPanelLayout
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.tracking.utils.AnalyticsUtils

import actions.ActionQueue
import review.version.AppVersionReviewer
import app.billing.AlternativeBillingManager
import deeplink.UrlOpenChecker
import callbacks.MainScreenCallbacks
import app.chat.view.ConversationView
import app.base.ChatLauncher
import app.base.ChatWidgetState
import app.base.NativeChatView
import app.consent.onetrust.ConsentManager
import cookies.CookieStore
import deeplink.DeepLinkTracker
import app.dalrerio.PlannerNavigationController
import app.domain.DomainConfig
import app.messages.viewmodel.MessagesViewState
import firebase.FirebaseTokenManager
import flags.FeatureFlags
import flags.HomescreenFlag
import kotlin.jvm.functions.Function3
import happymoments.HappyMomentsManager
import icons.FabConfiguration
import kotlinx.coroutines.sync.Mutex
import app.launcher.action.LauncherAction
import app.launcher.action.UrlSource
import app.vendors.location.VendorsLocationManager
import login.dialog.LoginDialog
import app.launcher.moremenu.MoreMenuPanel
import app.deeplink2.DeepLinkHandler
import net.wellavik.launcher.utils.ActivityTransitionManager
import net.wellavik.launcher.utils.ContactsExporter
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlMatcher2
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.OnboardingCookies
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import app.pusher.PusherUserManager
import json.relay.JsonRelay
import resources.StringResources
import app.review2.ReviewsViewModelContract
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import ui.selection.Selection2
import app.auth.api.AuthApiProvider
import session2.LogoutAction
import navigation.screen.FragmentHost
import subscriptions.ConnectionHandle
import app.survey.SurveyTrigger
import app.tabs.TabListBuilder
import user.UserProvider
import user.state.UserStateManager

import java.io.File
import java.net.URL
import androidx.appcompat.app.AppCompatActivity

/**
 * Tab, panel, user, URL and finishing state come in through functions, so each read sees the value
 * at call time rather than at construction.
 */
class MainViewModelImpl(private val setAppVersionUC: AppVersionReviewer,
                        private val consentManager: ConsentManager,
                        private val moreMenuManager: MoreMenuPanel,
                        private val userStateManager: UserStateManager,
                        private val chatManager: ConversationView,
                        private val loginDialogManager: LoginDialog,
                        private val analyticsUtils: AnalyticsUtils,
                        private val geolocationManager: VendorsLocationManager,
                        private val branchManager: UrlOpenChecker,
                        private val downloadHelper: DownloadHelper,
                        private val contactsManager: ContactsExporter,
                        private val innerNavigationDispatcher: DeepLinkHandler,
                        private val plannerDeepNavigationController: PlannerNavigationController,
                        private val deepLinkTracker: DeepLinkTracker,
                        private val deepLinkManager: DeepLinkManager,
                        private val urlManager: UrlManager,
                        private val uploadManager: ImageUploadState,
                        private val realtimeClient: JsonRelay,
                        private val reviewsViewModel: ReviewsViewModelContract,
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
                        private val activityTransitionManager: ActivityTransitionManager,
                        private val onboardingCookies: OnboardingCookies,
                        private val firebaseTokenManager: FirebaseTokenManager,
                        private val serviceUtils: AuthApiProvider,
                        private val cookiesManager: CookieStore,
                        private val webUtils: WebUrlHandler,
                        private val ureqUtils: UrlMatcher2,
                        private val preferencesProvider: PreferencesProvider,
                        private val happyMomentsManager: HappyMomentsManager,
                        private val facebookManager: FacebookManager,
                        private val googleManager: GoogleManager,
                        private val featureFlagsManager: HomescreenFlag,
                        private val alternativeBillingManager: AlternativeBillingManager,
                        private val getSelectedTabPosition: () -> Int,
                        private val isShowingChatDialog: () -> Boolean,
                        private val getSlidingUpPanelState: () -> SlidingUpPanelLayout.PanelState,
                        private val getIdCustomUser: () -> String,
                        private val isActivityFinishing: () -> Boolean,
                        private val getCurrentUrlOfHomeTab: () -> String,
                        private val getTabAt: (Int) -> TabLayout.Tab?,
                        private val appVersion: String,
                        private val activityProvider: () -> AppCompatActivity?,
                        private val stringProvider: (Int) -> String,
                        private val dispatchInnerNavigationMain:
                                Function3<Int, URL, URL, Boolean>) : ViewModel(), MainViewModel,
        SchedulingSubscriber by DefaultSchedulingSubscriber(), MainScreenCallbacks, KoinComponent, Converter {

    var comesFromIntent = false
        private set

    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    private lateinit var downloadListener: DownloadHelper.LoadingState

    // Mutable properties

    private lateinit var downloadType: String

    private var isNavigationLocked = false
    private var isChatVisible = false
    private var isGoogleLoginInProgress = false
    // Reading this before it is assigned throws UninitializedPropertyAccessException.
    private lateinit var connectionChangesDisposable: ConnectionHandle
    private var pendingCallback: Selection2? = null
    private var isFabVisible = false
    private var pendingTabIndex = 0
    private var lastTabIndex = 0
    private var pendingIntent: Intent? = null
    private var appLinkingActive = false
    private var retryCount = 0
    private var initState = 0
    private var guestBarVisible = false
    private var hasPendingNavigation = false

    // Lazy properties

    private val lazyCurrentTab = lazy { createBufferedChannel() }
    private val lazyAuthSubject = lazy { getDefaultSettings() }
    // A kotlinx Mutex is not reentrant. A coroutine that already holds it and locks it again
    // suspends forever.
    private val navigationMutex = Mutex()

    // Property initializers and init blocks run in source order, so this block runs before
    // lazyChatStatus, lazyAdsConfig, lazyMainTabs and the two counters below are assigned. Nothing
    // reached from these two calls may read those properties, or it meets a null field.
    init {
        observeJavascriptConsent()
        observeAuthTriple()
    }

    // inject() resolves from Koin on the first read of value, not at construction. A missing
    // definition fails at that first read.
    private val lazyChatStatus: Lazy<ChatLauncher> = inject()

    private val lazyAdsConfig: Lazy<ChatConfiguration> = inject()

    private val lazyMainTabs = lazy { getMainTabs.buildTabs() }

    // Computed once on first access and cached. Later tab changes do not recompute it.
    private val lazyBadgeCount = lazy { findMoreMenuTabIndex(this) }
    private val lazyTabCount = lazy { findToolsTabIndex(this) }

    // By now every property of the class is assigned, so handing this to the user state manager
    // and the menu controller exposes a fully built object. initState stays 0 until this point.
    init {
        initState = 1
        getUserStateManager().setView(this)
        getMenuController().setMainViewModel(this)
        appLinkingActive = true
    }

    private fun enqueueDefaultAction() {
        getScreenStateStream().emitEvent(
                LauncherAction.ShowToast(
                        LauncherAction.ShowToast.Message.ResourceMessage(StringResources.toast_message), 0))
    }

    private fun getChatStatusStore(): ChatLauncher {
        return lazyChatStatus.value
    }

    // tracking
    private fun openTrackingInfoUrl(trackingInfoUrl: String?) {
        // Only null is filtered here. An empty string still reaches openChat, unlike
        // trackWebViewUrl, which drops empty text.
        if (trackingInfoUrl != null) {
            getChatStatusStore().openChat(trackingInfoUrl, nativeChatManager, getMenuController()) { true }
        }
    }

    // These helpers take the view model explicitly. As companion members they can reach its
    // private fields and functions.
    companion object {
        /**
         * Fallback tab index when no current index is available.
         */
        private const val DEFAULT_TOP_TAB = 0
        /**
         * The menu entry is read when the file arrives, not when the download started.
         */
        fun handleFileReady(viewModel: MainViewModelImpl, file: File) = viewModel.handleDownloadResult(file, viewModel.getAppMenuEntry())
        /**
         * Null or empty text is dropped and nothing is tracked.
         */
        fun trackWebViewUrl(text: String?, viewModel: MainViewModelImpl) = text?.takeIf { it.isNotEmpty() }
                ?.let { viewModel.analyticsUtils.trackInWebView(it) }
        /**
         * Primary and secondary errors both go to the same storage permission handler.
         */
        fun onPrimaryError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleStoragePermissionError(error)
        fun openTrackingFromMenu(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)
        fun queueFileDownload(viewModel: MainViewModelImpl, text: String, file: File) = with(viewModel) {
            getScreenStateStream().emitEvent(LauncherAction.DownloadImage(file, text, getAppMenuEntry()))
        }
        fun forwardDownloadError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleDownloadError(error)
        fun openTrackingFromChat(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)
        fun forwardMessagesCounter(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateMessagesCounter(index, text)

        /**
         * The navbar is set first, then FAB visibility, then the full configuration.
         */
        fun applyFabConfiguration(viewModel: MainViewModelImpl, fab: FabConfiguration) {
            viewModel.setNavbarVisible(fab.isNavbarVisible())
            viewModel.setFabVisibility(fab.hasFabButton())
            viewModel.showFabConfiguration(fab)
        }

        fun forwardUserMenuCount(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateUserMenuCount(index, text)
        /**
         * This builds a new tab list on every call. It does not share the cached lazyMainTabs
         * value.
         */
        fun getMainTabList(viewModel: MainViewModelImpl) = viewModel.getMainTabs.buildTabs()
        /**
         * The event goes to the supplied queue, not to the screen state stream.
         */
        fun dispatchAction(viewModel: MainViewModelImpl, flow: ActionQueue<LauncherAction>, action: LauncherAction) = with(viewModel) {
            flow.emitEvent(action)
        }
        fun setEnabledState(viewModel: MainViewModelImpl, enabled: Boolean) = viewModel.emitTabsEnabled(enabled)
        fun openTrackingFromTabs(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)
        fun getAlternativeBillingManager(viewModel: MainViewModelImpl) = viewModel.alternativeBillingManager
        fun getNavigationState(viewModel: MainViewModelImpl) = viewModel.getTabBarState()
        /**
         * The chat bubble state is read when the event is built, not when it is handled.
         */
        fun dispatchPanelStateChange(viewModel: MainViewModelImpl, enabled: Boolean) = with(viewModel) {
            getScreenStateStream().emitEvent(
                    LauncherAction.HandleChatBubbleVisibility(enabled, getMenuController().getChatBubbleState()))
        }
        fun getAnalyticsUtils(viewModel: MainViewModelImpl) = viewModel.analyticsUtils
        /**
         * A null URL does nothing and the call returns null. The controller's index is used only
         * when the new navbar flag is on. For example, with the flag off and the controller at 2,
         * the URL opens in tab 0. The label is tracked after the URL is opened, and only when it
         * is not empty.
         */
        fun trackMoreMenuUrl(viewModel: MainViewModelImpl, text: String?, label: String?) = text?.let { url ->
            val currentTabIndex = viewModel.plannerDeepNavigationController.getCurrentIndex()
                    .takeIf { viewModel.flagSystemManager.isNewNavbarEnabled() }
            viewModel.openUrlInTab(url, currentTabIndex ?: DEFAULT_TOP_TAB, UrlSource.MORE_MENU)
            label?.takeIf { it.isNotEmpty() }?.let { viewModel.analyticsUtils.trackInWebView(it) }
        }

        fun alwaysTrue(): Boolean = true

        fun openTrackingFromBanner(viewModel: MainViewModelImpl, text: String?) = viewModel.openTrackingInfoUrl(text)

        fun closeSheet(sheet: FragmentHost, index: Int) {
            sheet.finishFlow()
        }

        fun getChatStatusManager(viewModel: MainViewModelImpl) = viewModel.chatStatusManager

        /**
         * The chat is cleared first. A null or empty session id then leaves the session as
         * clearChat left it. The status is always applied, even when null.
         */
        fun resetChatSession(viewModel: MainViewModelImpl, sessionId: String?, status: String?) {
            viewModel.getMenuController().clearChat()
            sessionId?.takeIf { it.isNotEmpty() }?.let(viewModel.nativeChatManager::setSessionId)
            viewModel.getMenuController().setStatus(status)
        }


        fun forwardMessagesCounterTab(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.updateMessagesCounterTab(index, text)
        fun forwardSendMessagesCounter(viewModel: MainViewModelImpl, index: Int, text: String) = viewModel.sendMessagesCounter(index, text)
        fun getConsentManager(viewModel: MainViewModelImpl) = viewModel.consentManager

        fun startDownloadOfType(viewModel: MainViewModelImpl, file: File) {
            LauncherAction.DownloadImage(file, viewModel.downloadType, viewModel.getAppMenuEntry())
        }

        fun onSecondaryError(viewModel: MainViewModelImpl, error: Throwable) = viewModel.handleStoragePermissionError(error)
        fun subtractMessages(viewModel: MainViewModelImpl, count: Int) = viewModel.decreaseMessageCount(count)
    }
}
