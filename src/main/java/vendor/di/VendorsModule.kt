package vendor.di

import android.app.Activity
import core.di.networkManager
import core.di.startDomainConfig
import android.os.Build
import app.feedback2.GiveFeedbackViewModelImpl
import com.bravatec.android.lib.android.extensions.appVersion
import com.bravatec.android.lib.android.extensions.getDeviceName
import java.util.Locale
import user.UserProvider
import android.content.Context
import app.network.usecase.RepositoryResultFetcher
import app.network.usecase.ResultFetcher
import app.review.di.reviewModule
import app.reviews.di.createReviewsModule
import app.usecase.errors.ApiRequestExecutor
import app.usecase.errors.RequestExecutor
import app.vendorsearch.adapter.VendorSearchAdapter
import app.vendorsearch.viewmodel.VendorSearchViewModel
import vendors.OffersAdapter
import flags.FeatureFlags
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module
import search.SearchVendorByNameUseCase
import vendor.RemoteVendorDataSource
import vendor.VendorRemoteDataSource
import vendor.hiring.VendorHiringGateway
import vendor.hiring.VendorHiringSource
import vendor.repository.VendorRepositoryImpl
import vendor.repository.VendorSearchRepositoryImpl
import vendor2.ProviderRepository
import vendor2.VendorSearchRepository
import vendorcategory.VendorCategoryDataSource
import vendorcategory.VendorCategoryRepositoryImpl

/**
 * The vendors area's Koin definitions for its classes in the build, as app/di9/ModuleKt.kt
 * and app/di2/AppModules.kt bind them (the locations stack and city search: accountModules): the directory data source
 * on the API's core, tools and vendors URLs, its repositories and use cases, and the view models
 * of the vendor screens.
 */
fun vendorsModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    val isInternetAvailable = { network.isInternetAvailable }
    return module {
        includes(
            vendorsModule("${domain.coreUrl}/", "${domain.toolsUrl}/", lazy { "${domain.baseUrl}/vendors/" }, isInternetAvailable),
            reviewModule,
            createReviewsModule(
                apiUrl = "${domain.baseUrl}/",
                preferencesName = "reviews",
                lazyIsEnabled = lazy { true },
                isInternetAvailable = isInternetAvailable,
                lazyReviewsInstallDateThreshold = lazy { GlobalContext.get().get<FeatureFlags>().reviewPromptDaysUntilShow },
                lazyReviewsRemindMeLaterThreshold = lazy { GlobalContext.get().get<FeatureFlags>().reviewPromptRemindPeriod },
                lazyReviewsMinAppSessions = lazy { GlobalContext.get().get<FeatureFlags>().reviewPromptUsesUntilShow },
            ),
        )
        // The vendors location service (the vendors tab's page is its short URL) and the permission
        // explainer it opens.
        single { app.deeplink2.PermissionLauncher() }
        single {
            val vendorsTabHomeUrl = domain.resolveShortUrl(context.getString(resources.StringResources.SHORTURL_VENDORS)).toString()
            app.vendors.location.VendorsLocationManager(androidContext(), get(), vendorsTabHomeUrl, get(), get())
        }
        single { net.wellavik.launcher.utils.PermissionResultHandlerImpl(get(), get()) } bind net.wellavik.launcher.utils.PermissionResultHandler::class
        // The deals opt-in: app/di13/ApiModule.kt.
        // The providers hub's favourites page.
        single { repository.FavouritesRepositoryImpl(get()) } bind repository.FavouritesRepository::class
    }
}

fun vendorsModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    vendorsApiUrl: Lazy<String>,
    isInternetAvailable: () -> Boolean,
): Module = module {
    single { RemoteVendorDataSource(get(), coreApiUrl, toolsApiUrl, vendorsApiUrl, isInternetAvailable) } bind VendorRemoteDataSource::class
    single { VendorRepositoryImpl(get()) } bind ProviderRepository::class
    single { VendorSearchRepositoryImpl(get()) } bind VendorSearchRepository::class
    single { VendorCategoryRepositoryImpl(get()) } bind VendorCategoryDataSource::class
    single { VendorHiringGateway(get()) } bind VendorHiringSource::class
    single { RepositoryResultFetcher(get()) } bind ResultFetcher::class
    single { ApiRequestExecutor(get()) } bind RequestExecutor::class
    // The category search's suggestions (the chat widget's state and badge it checks are chatViewModule's).
    single { search2.SearchUseCaseImpl(get()) } bind search.SearchUseCase::class

    factory { SearchVendorByNameUseCase(get()) }
    factory { OffersAdapter(get()) }

    // Where a tap on a home-screen countdown widget opens the app: its start (the launcher activity).
    single<Class<out Activity>>(named("widgetDestinationActivity")) {
        val context = androidContext()
        val launcher = context.packageManager.getLaunchIntentForPackage(context.packageName)!!.component!!.className
        Class.forName(launcher).asSubclass(Activity::class.java)
    }

    // The tab page's gallery actions (one handler keeps the last gallery given) and the gallery screen's reads.
    single<gallery.playback.GalleryActionHandler> { gallery.playback.GalleryNavigator() }
    factory { viewmodels.GalleryViewModel(get()) }
    factory { webview.WebViewManager(get()) }

    factory { (notFound: String, notFoundButton: String) -> VendorSearchAdapter(notFound, notFoundButton) }
    viewModel { (isHiredDefault: Boolean) -> VendorSearchViewModel(isHiredDefault, get(), get()) }
    // As app/di5/CoreModuleKt.kt binds it: the signed-in user, this build and device.
    viewModel {
        GiveFeedbackViewModelImpl(
            get(),
            get<UserProvider>().currentUser().userId,
            androidContext().appVersion,
            Build.VERSION.RELEASE,
            getDeviceName().uppercase(Locale.ROOT),
            get<UserProvider>().currentUser().deviceToken ?: "",
        )
    }
}
