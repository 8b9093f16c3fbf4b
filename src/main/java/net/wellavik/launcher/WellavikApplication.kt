package net.wellavik.launcher

import android.app.Application
import app.ui.feedback.OneShotEvent
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.client.HttpClientListener
import com.bravatec.android.lib.http_client.httpClientModule
import com.google.gson.Gson
import com.bravatec.android.lib.preferences.di.libPreferencesModule
import com.bravatec.android.lib.tracking.di.libTrackingModule
import core.di.coreModules
import flags.FeatureFlags
import net.wellavik.launcher.utils.MyActivityLifecycleCallbacks
import org.koin.core.context.GlobalContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.Koin
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import app.domain.DomainConfig

/**
 * The app's start: starts Koin with every module that is in the build.
 */
open class WellavikApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@WellavikApplication)
            modules(appModules())
            modules(coreModules(this@WellavikApplication))
            modules(app.account.di.accountModules(this@WellavikApplication))
        }.koin.let { koin -> koin.loadModules(listOf(homeCardsModule(koin))) }
        registerActivityLifecycleCallbacks(MyActivityLifecycleCallbacks(GlobalContext.get().get()))
        // A failed API call goes to the main screen, which reports it (its triggerRequestEvent).
        GlobalContext.get().get<app.navigation.PlannerNavigationController>().let { tabs ->
            GlobalContext.get().get<HttpClient>().httpClientListeners += HttpClientListener { call ->
                if (!call.isSuccessful) tabs.triggerRequestEvent.postValue(OneShotEvent(Gson().toJson(call)))
            }
        }
    }

    /** The home cards' module (app/di2), on the started Koin's HTTP client and the home API. */
    internal fun homeCardsModule(koin: Koin): Module =
        app.di2.registerAppModules(koin.get(), lazy { koin.get<DomainConfig>().let { "${it.coreUrl}/${it.nativeHomeUrl}/" } })

    internal fun appModules(): List<Module> = listOf(
        di2.module,
        httpClientModule(webview.cookies.WebviewCookieHandler(core.di.startDomainConfig(this), emptyList())),
        libPreferencesModule,
        libTrackingModule { get(named("onCallTrackingLibraryList")) },
        app.consent.onetrust.consentModule,
        app.billing.billingModule,
        guest.di.guestsModule(this),
        guestlist.eventdetail.guestListHomeModule,
        guest.di.guestFormModule,
        app.di8.messagingModule(this),
        flipper.di.AppModule,
        vendor.di.vendorsModule(this),
        survey.surveyModule,
        checklist.di.checklistModule(this),
        homescreen.di.homeModule,
        app.di5.coreModule,
        com.bravatec.android.lib.oauth.di.libOauthModule(getString(R.string.google_server_client_id)),
        app.review.di.reviewModule,
        app.preferences.di.createPreferencesModule("HappyMoments"),
        app.launcher.launcherModule,
        app.analytics.di.analyticsModule,
        app.di7.module,
        app.updateapp.di.updateAppModule("UpdateAppLayer", lazy { GlobalContext.get().get<FeatureFlags>().remoteConfigManager.updateRecommendationAlertVersion }),
        app.main.di.mainShellModule,
        app.keyboard.keyboardModule,
        app.navigation.navigationModule,
        app.deeplink2.deepLinkModule,
        net.wellavik.launcher.presentation.screens.main.mainScreenModule,
        concierge.di.createConciergeModule(
            "/pusher/auth", "private-user-", "private-guest-", getString(R.string.realtime_app_key), "eu",
            "Authorization", app.requestheaders.RequestHeaders.BasicAuthSource.buildBasicAuth(), chat.state.MessageFlags.Detail::class.java,
        ),
        webview.webViewModule,
        app.chat.view.chatViewModule,
        app.di.checklist.checklistScreensModule,
        app.di4.createModule(core.di.startDomainConfig(this)),
        core.di.networkManager(this).let { network -> app.di13.createApiModule("${core.di.startDomainConfig(this).coreUrl}/") { network.isInternetAvailable } },
        core.di.networkManager(this).let { network -> core.di.startDomainConfig(this).let { domain -> app.di11.createAppModule(domain.webBaseUrl, lazy { "${domain.coreUrl}/" }, "${domain.userUrl}/", lazy { false }) { network.isInternetAvailable } } },
    )
}
