/*
 * Builds the app's Koin dependency graph as one module that takes the endpoint configuration and
 * the vendors tab home URL and registers singletons, per-lookup factories, named values and two
 * view models. Singletons are created on their first lookup and then shared, so entries that read
 * AppSettings while being built (new experience flag, vendor mode, startup mode) keep that choice
 * for the life of the container. Named qualifiers provide base URLs, intents, flags and activity
 * lists to consumers that ask for them by name. The view model entries combine values that the
 * calling screen passes through parametersOf with dependencies resolved by type, and build several
 * helper controllers fresh for each view model.
 */
package app.di

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.webkit.WebView

import appflow.AppStartupHandler
import appflow.NavigationHistory
import appflow.OnboardingStateProvider
import appflow.OnboardingStateProviderImpl
import analytics.DeepLinkTrackerImpl
import appupdate.AppUpdateViewModel
import appupdate.AppUpdateViewModelContract
import browser.WebViewCallbacks
import common.LocaleManager
import common.StartupHandler
import config.EndpointsConfig
import deeplink.DeepLinkProcessor
import events.EventDispatcher
import events.EventDispatcherImpl
import header.UserHeaderController
import links.LinkInterceptor
import links.LinkInterceptorImpl
import locale.LocaleManagerImpl
import main.MainViewModel
import main.MainViewModelContract
import main.MainViewModelParams
import menu.MoreMenuController
import navigation.ClassicHomeNavigator
import navigation.HomeNavigator
import navigation.NewHomeNavigator
import navigation.TabStateHolder
import resources.StringResources
import session.SessionManager
import settings.AppSettings
import state.ScreenStateCache
import tabs.TabsController
import tracking.DeepLinkTracker
import urls.EndpointUrlBuilder
import user.state.UserStateManager
import user.state.UserStateManagerImpl
import web.WebViewViewModel
import web.WebViewViewModelContract
import web.WebViewViewModelParams
import webclient.WebViewClientHandler
import webclient.WebViewClientHandlerImpl

import com.facebook.FacebookActivity

import kotlin.reflect.KClass

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

import net.wellavik.launcher.presentation.screens.deeplink.DeepLinkActivity
import net.wellavik.launcher.presentation.screens.main.postsignup.PostSignupActivity
import net.wellavik.launcher.presentation.screens.providers.filters.FiltersActivity
import net.wellavik.launcher.presentation.screens.splash.SplashScreenActivity
import net.wellavik.launcher.presentation.screens.updatinglayer.UpgradeLayerActivity
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarItemManager
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarItemManagerImpl
import net.wellavik.launcher.presentation.vendors.filters.expanded.FiltersExpandedActivity
import net.wellavik.launcher.utils.ActivityTransitionManager
import net.wellavik.launcher.utils.ActivityTransitionManagerImpl
import net.wellavik.launcher.utils.ConnectivityTracker
import net.wellavik.launcher.utils.ConnectivityTrackerImpl
import net.wellavik.launcher.utils.DownloadHelper
import net.wellavik.launcher.utils.ExternalAppLauncher
import net.wellavik.launcher.utils.ImageUploadManager
import net.wellavik.launcher.utils.ImageUploadManagerImpl
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.JsEventDecoderImpl
import net.wellavik.launcher.utils.JavascriptProxyEventHandler
import net.wellavik.launcher.utils.JavascriptProxyEventHandlerImpl
import net.wellavik.launcher.utils.ResourceProvider
import net.wellavik.launcher.utils.ResourceProviderImpl
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlManagerImpl
import net.wellavik.launcher.utils.UrlMatcher
import net.wellavik.launcher.utils.UrlMatcherImpl
import net.wellavik.launcher.utils.UrlQueryReader
import net.wellavik.launcher.utils.UrlQueryReaderImpl
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.OnBoardingActivity

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * endpointsConfig and vendorsTabHomeUrl are captured from this function's parameters and passed
 * straight into constructors, not resolved with get().
 */
fun appModule(endpointsConfig: EndpointsConfig, vendorsTabHomeUrl: String): Module = module {
    // The new navigator is always built; the classic one replaces it when the new experience is off
    single {
        // takeIf runs after construction, so the eight NewHomeNavigator dependencies are always
        // resolved, even when its instance is discarded in favour of ClassicHomeNavigator.
        NewHomeNavigator(get(), get(), get(), get(), get(), get(), get(), get())
            .takeIf { get<AppSettings>().isNewExperienceEnabled }
            ?: ClassicHomeNavigator(get(), get(), get(), get(), get(), get(), get(), get())
    } bind HomeNavigator::class

    single { EndpointUrlBuilder(endpointsConfig, get()) } bind EndpointUrlBuilder::class

    single { ResourceProviderImpl(get()) } bind ResourceProvider::class

    single { ImageUploadManagerImpl(get(), get()) } bind ImageUploadManager::class

    single { ConnectivityTrackerImpl(get(), get(), get()) } bind ConnectivityTracker::class

    // A single instance, so every consumer reads and writes the same tab state.
    single { TabStateHolder() }

    single {
        // startupMode is read once, when this singleton is created, so later changes to
        // AppSettings do not reach this handler.
        AppStartupHandler(get(), get(), get(), get<AppSettings>().startupMode)
    } bind StartupHandler::class

    single { TabsController(get(), get(), vendorsTabHomeUrl, get(), get()) }

    single { EventDispatcherImpl() } bind EventDispatcher::class

    // Callers must pass the WebView through parametersOf, and each lookup returns a new handler
    // bound to that view.
    factory { (view: WebView) -> WebUrlHandler(get(), view) }

    single { ScreenStateCache() }

    single { LocaleManagerImpl(get(), get(), get(), get()) } bind LocaleManager::class

    single {
        // androidContext() throws if the Koin container was started without an Android context.
        UserStateManagerImpl(
            androidContext(),
            get(),
            get(),
            get(),
            endpointsConfig,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get()
        )
    } bind UserStateManager::class

    // Each base URL is built as host, slash, path, slash, so host "H" and path "P" give "H/P/",
    // always with a trailing slash.
    single(named("base_url_onboarding")) {
        "${endpointsConfig.onboardingHostUrl}/${endpointsConfig.onboardingPath}/"
    }

    // The vendors path depends on vendor mode as it was on the first lookup of this string.
    single(named("base_url_vendors")) {
        "${endpointsConfig.appHostUrl}/${endpointsConfig.vendorsPath(get<AppSettings>().isVendorMode)}/"
    }

    single(named("base_url_chat")) {
        "${endpointsConfig.appHostUrl}/${endpointsConfig.chatPath}/"
    }

    single(named("base_url_home")) {
        "${endpointsConfig.appHostUrl}/${endpointsConfig.homePath}/"
    }

    single(named("domain_value")) { endpointsConfig.domain }

    // This flag is a fixed false and does not follow the build type.
    single(named("is_debug")) { false }

    single { SessionManager(get(), endpointsConfig, get(), get(), get()) }

    // The WebViewCallbacks must come through parametersOf, and every lookup yields a new client
    // handler.
    factory { (callbacks: WebViewCallbacks) ->
        WebViewClientHandlerImpl(get(), callbacks, get())
    } bind WebViewClientHandler::class

    // As a factory, each injection gets its own interceptor, with no state shared between
    // consumers.
    factory { LinkInterceptorImpl(endpointsConfig, get()) } bind LinkInterceptor::class

    factory { UrlQueryReaderImpl(get(), get()) } bind UrlQueryReader::class

    // The same Intent object is returned to every consumer, so extras or flags one of them adds
    // are seen by all later users.
    single(named("externalActivityIntent")) {
        Intent(androidContext(), ExternalActivity::class.java)
    }

    // The backslash escapes the dollar sign, so the value is the literal key that the legal and
    // privacy intents below also use.
    single(named("externalActivityIntentExtraUrl")) { "ExternalActivity\$Url" }

    // The URL is legalBaseUrl followed by a string resource path. getString runs on the first
    // lookup only, so the path comes from the configuration active at that moment.
    single(named("legalTermsIntent")) {
        Intent(androidContext(), ExternalActivity::class.java).apply {
            putExtra(
                "ExternalActivity\$Url",
                endpointsConfig.legalBaseUrl + androidContext().getString(StringResources.legalTermsPath)
            )
        }
    }

    // Same pattern as the legal terms intent, with the privacy policy path resource appended.
    single(named("privacyPolicyIntent")) {
        Intent(androidContext(), ExternalActivity::class.java).apply {
            putExtra(
                "ExternalActivity\$Url",
                endpointsConfig.legalBaseUrl + androidContext().getString(StringResources.privacyPolicyPath)
            )
        }
    }

    single { ActivityTransitionManagerImpl() } bind ActivityTransitionManager::class

    single { UrlManagerImpl(get(), endpointsConfig, get(), get(), get()) } bind UrlManager::class

    single { JavascriptProxyEventHandlerImpl(get()) } bind JavascriptProxyEventHandler::class

    single { JsEventDecoderImpl() } bind JsEventDecoder::class

    // All six dependencies are resolved by type when the view model is created.
    viewModel {
        AppUpdateViewModel(get(), get(), get(), get(), get(), get())
    } bind AppUpdateViewModelContract::class

    // The screen passes MainViewModelParams through parametersOf. mainView is hard-cast to
    // Context, which throws if it is not one, while DownloadHelper uses a safe cast and gets null
    // for a non-Activity.
    viewModel { (params: MainViewModelParams) ->
        MainViewModel(
            get(),
            get(),
            MoreMenuController(
                params.mainView as Context,
                params.menuListView,
                params.slidingPanel,
                get(),
                get(),
                get(),
                params.onUserClick,
                params.onMenuItemClick,
                params.onMenuLinkClick,
                params.onMenuOpened,
                params.onMenuClosed,
                get(),
                get<AppSettings>().isVendorMode
            ),
            get(parameters = { parametersOf(params.mainView.userStateArgument) }),
            UserHeaderController(
                params.mainView,
                params.bubbleTextView,
                params.avatarImageView,
                params.userNameTextView,
                get(),
                get(),
                get(),
                get(),
                get<AppSettings>().isNewExperienceEnabled
            ),
            DeepLinkProcessor(
                params.mainView.activityResultLauncher,
                endpointsConfig,
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                params.onLoadUrl,
                params.onOpenExternalUrl,
                get()
            ),
            get(),
            get(),
            get(),
            DownloadHelper(
                params.mainView as? Activity,
                CoroutineScope(SupervisorJob() + Dispatchers.IO)
            ),
            ExternalAppLauncher(get(), endpointsConfig),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            endpointsConfig,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            params.facebookManager,
            params.googleManager,
            get(),
            get(),
            params.currentTabIndex,
            params.isPanelExpanded,
            params.panelState,
            params.currentUrl,
            params.isWebViewVisible,
            params.currentTitle,
            params.tabAt,
            params.initialUrl,
            params.activityResultLauncherProvider,
            params.tabUrl,
            params.shouldOverrideNavigation
        )
    } bind MainViewModelContract::class

    // url, position, tab flags and the client handler come from the caller. The named list must be
    // registered in the container, or resolution fails when this view model is created.
    viewModel { (params: WebViewViewModelParams) ->
        WebViewViewModel(
            params.url,
            params.position,
            params.isHomeTab,
            params.showsToolbar,
            params.webViewClientHandler,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            endpointsConfig,
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(named("onCallTrackingLibraryList")),
            get(),
            get(),
            get(),
            get(),
            params.currentUrl,
            params.canGoBack,
            params.backForwardList,
            params.isVisibleToUser,
            params.isActiveWebView,
            params.isPullToRefreshEnabled,
            params.isInForeground,
            params.onLoadingChanged,
            params.scrollPosition,
            params.isSameDestination,
            params.isTabSelected,
            params.hasNetwork
        )
    } bind WebViewViewModelContract::class

    // A single tracker instance, shared by every consumer.
    single { DeepLinkTrackerImpl() } bind DeepLinkTracker::class

    // A new manager is created for each injection.
    factory { NavBarItemManagerImpl(get()) } bind NavBarItemManager::class

    // Returns the activity's Class object, not an instance, so consumers can build intents against
    // it.
    factory(named("deepLinkActivity")) { DeepLinkActivity::class.java }

    single { UrlMatcherImpl(get()) } bind UrlMatcher::class

    // One shared history, so every component that records or reads navigation sees the same
    // entries.
    single { NavigationHistory() }

    // Holds KClass references, mixing app screens with the Facebook SDK's FacebookActivity.
    single(named("fullScreenActivities")) {
        listOf(
            SplashScreenActivity::class,
            UpgradeLayerActivity::class,
            OnBoardingActivity::class,
            FacebookActivity::class,
            FiltersActivity::class,
            FiltersExpandedActivity::class,
            PostSignupActivity::class
        )
    }

    // The explicit type keeps this empty list the same element type as the full-screen list.
    single(named("coloredStatusBarActivities")) { emptyList<KClass<out Activity>>() }

    // Registered as a singleton, so the onboarding state held by this instance lasts as long as
    // the container.
    single { OnboardingStateProviderImpl() } bind OnboardingStateProvider::class
}
