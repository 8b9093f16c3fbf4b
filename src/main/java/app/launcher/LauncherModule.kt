package app.launcher

import analytics.DeepLinkTrackerImpl
import core.di.networkManager
import app.billing.SfmcManager
import app.billing.TargetingService
import app.webview2.DefaultUserAgentManager
import app.webview2.UserAgentManager
import com.bravatec.android.lib.android.extensions.customerUserId
import com.bravatec.android.lib.android.network.NetworkManager
import deeplink.DeepLinkTracker
import flags.FeatureFlags
import net.wellavik.planner.cpp.KaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import token.FirebaseTokenManager
import token.FirebaseTokenManagerImpl
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking

/**
 * What the launcher (MainEntryActivity, MainEntryPresenter) resolves that no other module binds:
 * the trackers (off until consent turns them on), the marketing SDK, the network state, the
 * WebView user agent and the Play services check; and what onboarding and sign-in resolve (where
 * onboarding leads, whether Facebook sign-in shows, the pending deep link).
 */
val launcherModule = module {
    single { networkManager(androidContext()) } bind NetworkManager::class
    single { AppsFlyerTracking(androidContext(), "", androidContext().customerUserId, false) }
    single { ComscoreTracking(androidContext(), KaluesProvider.comscoreProjectId(), false) }
    single { FacebookTracking(androidContext(), false) }
    single { FirebaseTracking(androidContext(), false) }
    single { SfmcManager() } bind TargetingService::class
    single { DefaultUserAgentManager(get(), {}, get(named("Vendors.geoPreferencesIdKey"))) } bind UserAgentManager::class
    single { FirebaseTokenManagerImpl(androidContext(), preferences = get(), tokenKey = get(named("Parameters.tokenKey"))) } bind FirebaseTokenManager::class
    single { DeepLinkTrackerImpl() } bind DeepLinkTracker::class
    // Onboarding leads to the main shell, which reads the sign-up's extras.
    factory(named("onboardingDestinationActivity")) { net.wellavik.launcher.presentation.screens.main.MainActivity::class.java }
    factory(named("isFacebookLoginEnabled")) { get<FeatureFlags>().isFacebookLoginEnabled }
}

