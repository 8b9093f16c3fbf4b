package app.main.di

import app.messages.viewmodel.MessagesViewState
import app.webdialog.JsonJavascriptProxyEventMapper
import app.webdialog.JavascriptProxyEventMapper
import appupdate.AppUpdateViewModel
import appupdate.AppUpdateViewModelContract
import flags.FeatureFlags
import kotlinx.serialization.json.Json
import net.wellavik.launcher.utils.DeepLinkManager
import net.wellavik.launcher.utils.ImageUploadManager
import net.wellavik.launcher.utils.ImageUploadState
import net.wellavik.launcher.utils.UrlManager
import net.wellavik.launcher.utils.UrlManagerImpl
import net.wellavik.launcher.utils.UrlMatcher
import net.wellavik.launcher.utils.WebUrlHandler
import net.wellavik.launcher.utils.WebUtilsImpl
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * What the main shell resolves: the URL helpers (web URL resolution and opening, redirect lookup,
 * the guests deep-link matcher), the app-update prompt's view model, the web page's image upload
 * and the web modal dialog's JS event decoding and flag.
 */
val mainShellModule = module {
    single { WebUtilsImpl(get(), get(), get<MessagesViewState>(), get(), get()) } bind WebUrlHandler::class
    single { UrlManagerImpl(get(), get()) } bind UrlManager::class
    single { UrlMatcher(androidContext()) } bind DeepLinkManager::class
    viewModel { AppUpdateViewModel(get(), get(), get(), get(), get(), get()) } bind AppUpdateViewModelContract::class
    single { ImageUploadManager(androidContext(), get(), get()) } bind ImageUploadState::class
    factory<JavascriptProxyEventMapper> { JsonJavascriptProxyEventMapper(Json { ignoreUnknownKeys = true }) }
    factory(named("isNativeInboxRecommendedVendorsBannerEnabled")) { get<FeatureFlags>().remoteConfigManager.isNativeInboxRecommendedVendorsBannerEnabled }
}
