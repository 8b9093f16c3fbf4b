package net.wellavik.launcher.presentation.screens.main

import app.feedback.ContentSheetFragment
import app.launcher.moremenu.MoreMenuManagerImpl
import app.launcher.moremenu.MoreMenuPanel
import app.main.viewmodel.MainNavigationView
import app.chat.view.ConversationView
import app.main.viewmodel.MainViewModelImpl
import appinfo.AppInfo
import app.deeplink2.DeepLinkHandler
import app.survey.SurveyTrigger
import navigation.TabStateStoreImpl
import deeplink.UrlOpenChecker
import dispatch.EventDispatcher
import dispatch.EventDispatcherImpl
import happymoments.HappyMomentsManager
import net.wellavik.launcher.utils.ActivityTransitionManager
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.FileHelper
import net.wellavik.launcher.utils.FileHelperImpl
import net.wellavik.launcher.utils.SessionTimeoutTimer
import notifications.UserNotificationHelper
import notifications.UserNotificationHelperImpl
import screens.ScreenTracker
import screens.ScreenTrackerImpl
import session.SessionManager
import tracking.LogoutTracker
import tracking.LogoutTrackerImpl
import user.UserDataRepository
import user.UserDataRepositoryImpl
import user.state.UserStateManager
import bottombar.BottomBarController
import config.AppConfiguration
import dialogs.DialogManager
import dialogs.DialogQueue
import events.EventRelay
import launcher.LauncherInteractor
import menu.MenuController
import net.wellavik.launcher.utils.ConnectivityHelper
import net.wellavik.launcher.utils.LinkHandler
import notifications.NotificationsManager
import org.koin.core.parameter.parametersOf
import router.MainRouter
import session.LoginStateProvider
import settings.AppSettings
import tracking.TrackingManager
import userdata.UserDataFacade
import vendors.VendorsManager
import app.menu2.DefaultMenuProvider
import app.menu2.MenuProvider
import app.tabs.TabListBuilder
import io.reactivex.rxjava3.subjects.PublishSubject
import org.koin.android.ext.koin.androidContext
import flags.FeatureFlags
import org.koin.dsl.module

/**
 * The main screen's view model, one for each main screen that injects it, and the stream of the
 * back presses it takes (throttled) to its view model, and its more menu panel, built on the
 * screen's own menu list and sliding panel with the screen's handlers, and the tools sheet's menu;
 * the queue of dialogs the main screen shows one at a time.
 */
val mainScreenModule = module {
    single<PublishSubject<Boolean>> { PublishSubject.create() }
    factory { TabListBuilder(androidContext(), get(), get(), get(), get()) }
    factory<MenuProvider> { DefaultMenuProvider(get(), get()) }
    single<UserNotificationHelper> { UserNotificationHelperImpl(androidContext(), get()) }
    single<UserDataRepository> { UserDataRepositoryImpl(get()) }
    single<LogoutTracker> { LogoutTrackerImpl(get()) }
    factory<FileHelper> { FileHelperImpl(androidContext()) }
    single<EventDispatcher> { EventDispatcherImpl(get()) }
    single<ScreenTracker> { ScreenTrackerImpl(get()) }
    single<SessionManager> { get<UserStateManager>() as SessionManager }
    single<ActivityTransitionManager> { SessionTimeoutTimer() }
    single { HappyMomentsManager() }
    single { UrlOpenChecker() }
    single { DialogQueue() }
    // The full main view model, for the main screen it is built for (its collaborators that it calls
    // nothing on are handed as plain objects of their types; a factory's instance is shared where
    // several of its arguments are one collaborator).
    factory<MainNavigationView> { (activity: MainActivity) ->
        val survey = get<SurveyTrigger>()
        val conversation = get<ConversationView> { parametersOf(activity) }
        val downloads = DownloadHelper(activity)
        val tabs = get<TabListBuilder>()
        val deepLinks = get<DeepLinkHandler>()
        MainViewModelImpl(
            launcherInteractor = object : LauncherInteractor {},
            screenTracker = get(),
            bottomBarController = object : BottomBarController {},
            userDataFacade = object : UserDataFacade {},
            menuController = conversation,
            analyticsUtils = get(),
            settingsRepository = get(),
            downloadManager = downloads,
            navigationController = get(),
            deepLinkHandler = get(),
            webUrlHandler = get(),
            fileUploader = get(),
            reviewsViewModel = activity.reviewPrefs,
            addNewSessionUseCase = get(),
            chatNavigator = survey,
            cookieStore = get(),
            config = get(),
            contactsRepository = get(),
            featureFlags = get(),
            activityTransitionManager = get(),
            userNotificationHelper = get(),
            urlManager = get(),
            preferencesProvider = get(),
            adsManager = get(),
            googleManager = get { parametersOf(activity) },
            featureFlagsManager = get(),
            currentHomeTab = { activity.currentHomeTabUrl },
            userRepository = get(),
            urlConfig = get(),
            webNavigator = activity.menuController,
            toolbarController = get(),
            chatManager = conversation,
            sessionStore = get(),
            analytics = get(),
            webViewController = null,
            authRepository = get(),
            deepLinkChecker = get(),
            imageUploadState = get(),
            eventBus = get(),
            eventHolder = get(),
            contactsRepository2 = get(),
            deviceHelper = get(),
            preferences = get(),
            idCustomUserProvider = { MainActivity.androidId(activity) },
            chatFeature = tabs,
            cookieManager = get(),
            pusherUserManager = get(),
            eventRelay = object : EventRelay {},
            urlParser = get(),
            defaultTabIndexProvider = { 0 },
            setAppVersionUC = get(),
            consentManager = get(),
            moreMenuManager = activity.menuController,
            userStateManager = get(),
            loginDialogManager = activity.loginDialog,
            geolocationManager = get(),
            branchManager = get(),
            downloadHelper = downloads,
            contactsManager = get(),
            innerNavigationDispatcher = deepLinks,
            plannerDeepNavigationController = get(),
            deepLinkTracker = get(),
            deepLinkManager = get(),
            uploadManager = get(),
            realtimeClient = get(),
            pusherClient = get(),
            sharedEvents = get(),
            addNewSessionUC = get(),
            surveyManager = survey,
            getMainTabs = tabs,
            endpointsConfig = get(),
            userProvider = get(),
            chatStatusManager = get(),
            nativeChatManager = get(),
            flagSystemManager = get(),
            onboardingCookies = get(),
            firebaseTokenManager = get(),
            serviceUtils = get(),
            cookiesManager = get(),
            webUtils = get(),
            ureqUtils = get(),
            happyMomentsManager = get(),
            facebookManager = get { parametersOf(activity) },
            alternativeBillingManager = get(),
            getSelectedTabPosition = { MainActivity.selectedTabPosition(activity) },
            appVersionReviewer = get(),
            moreMenuPanel = activity.menuController,
            conversation = conversation,
            vendorsLocationManager = get(),
            appSettings = object : AppSettings {},
            plannerNavigationController = get(),
            urlMatcher = get(),
            eventDispatcher = get(),
            messagesViewState = get(),
            tabListBuilder = tabs,
            domainConfig = get(),
            authCookieProvider = get(),
            linkHandler = object : LinkHandler {},
            getPanelState = { activity.slidingUpPanelLayout.panelState },
            menu = object : MenuController {},
            authScripts = get(),
            deviceTokenHandler = get(),
            deviceIdProvider = get(),
            isChatDialogShowing = { activity.currentBottomBarDialog()?.isShowing == true },
            loginStateProvider = object : LoginStateProvider {},
            loginDialog = activity.loginDialog,
            connectivityHelper = object : ConnectivityHelper {},
            tabUrlResolver = deepLinks,
            deviceInfo = get(),
            notificationsManager = object : NotificationsManager {},
            sessionTracker = get(),
            appUrl = AppInfo.getAppVersion(activity).orEmpty(),
            stringProvider = activity::getString,
            app = AppInfo,
            contactsExporter = get(),
            router = object : MainRouter {},
            urlOpenChecker = get(),
            contactsImportCallbacks = get(),
            activityProvider = { activity },
            trackingManager = object : TrackingManager {},
            messagesRepository = get(),
            dialogManager = object : DialogManager {},
            sessionManager = get(),
            fileHelper = get(),
            tabNavigator = deepLinks,
            deepNavigationController = get(),
            tabStateStore = TabStateStoreImpl(),
            vendorsManager = object : VendorsManager {},
            appConfiguration = object : AppConfiguration {},
            userDataRepository = get(),
            logoutTracker = get(),
        )
    }
    factory<MoreMenuPanel> { (activity: MainActivity) ->
        MoreMenuManagerImpl(
            activity, activity.menuItems, activity.slidingUpPanelLayout, get(), get(), get(),
            { user -> MainActivity.onMoreMenuUserSelected(activity, user) }, activity::openUrl, activity::openUrl,
            { MainActivity.onMoreMenuLoginClicked(activity) },
            // The menu's feedback item opens the feedback form, which closes once the message is sent.
            { ContentSheetFragment.create { it.dismiss() }.show(activity.supportFragmentManager, ContentSheetFragment::class.java.simpleName) },
            get(), get<FeatureFlags>().isNativeHomescreenV2Active
        )
    }
}

