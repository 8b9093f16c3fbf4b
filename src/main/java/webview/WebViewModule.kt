package webview

import com.bravatec.android.lib.tracking.model.TrackingLibrary
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionHandler
import net.wellavik.launcher.presentation.screens.webview.navbaritemmanager.NavBarActionManager
import kotlinx.serialization.json.Json
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.SymeTecEventHandler
import net.wellavik.launcher.utils.UrlMatcher2
import net.wellavik.launcher.utils.UrlMatcherImpl
import net.wellavik.launcher.utils.UrlQueryReader
import net.wellavik.launcher.utils.UrlQueryReaderImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.module
import sharedevents.SharedEvents
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking

/** The tab web view screen's page logic, built for each screen from its WebViewParams. */
val webViewModule = module {
    single { SharedEvents() }
    single<UrlQueryReader> { UrlQueryReaderImpl() }
    single<UrlMatcher2> { UrlMatcherImpl(get()) }
    single<JsEventDecoder> { SymeTecEventHandler(Json { ignoreUnknownKeys = true }) }
    // Each page keeps its own nav-bar item.
    factory<NavBarActionHandler> { NavBarActionManager(androidContext()) }
    // The libraries that a call link (tel:) is reported to: the app's trackers.
    single<List<TrackingLibrary>>(named("onCallTrackingLibraryList")) {
        listOf(get<AppsFlyerTracking>(), get<ComscoreTracking>(), get<FacebookTracking>(), get<FirebaseTracking>())
    }
    viewModel { (p: WebViewParams) ->
        WebViewViewModelImpl(
            p.rootUrl, p.position, p.calledFromNativePart, p.calledFromPlanningTools, p.javascriptInterfaceManager,
            get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
            get(named("onCallTrackingLibraryList")), get(), get(), get(), get(),
            p.getCurrentUrl, p.canWebViewGoBack, p.getWebViewHistory, p.isActiveWebView, p.isCurrentWebView,
            p.isMorePanelVisible, p.isChatUrlParamNotPassed, p.setChatUrlParamPassed, p.getTabPosition,
            p.dispatchInnerNavigation, p.isUserLogged, p.isHome,
        )
    }
}
