package core.di

import app.imagecrop.CropController
import app.adapter2.BaseListAdapter
import app.adapter2.ItemListAdapter
import ui.list.ItemAdapter
import settingsform.SettingsAdapter
import notification.NotificationHelper
import bottomalert.AppearancePolicy
import bottomalert.PreferencesAppearancePolicy
import model.InboxItem
import viewmodel.LocalPickerViewModel
import app.data.convert.TypedDataSource
import app.data.convert.TypedDataSourceImpl
import usecases.SaveGuestLayerInfoUseCase
import usecases.SaveGuestLayerInfoUseCaseImpl
import app.imagecrop.CropImageHelper
import android.content.Context
import android.content.Intent
import net.wellavik.planner.features.external.activities.ExternalActivity
import org.koin.core.qualifier.named
import android.net.ConnectivityManager
import android.telephony.TelephonyManager
import app.domain.DomainConfig
import app.domain.DomainConfigImpl
import app.tracking.remote.InternalTrackingService
import app.tracking.remote.RemoteInternalTrackingService
import com.bravatec.android.lib.android.network.NetworkManagerImpl
import app.featureflags.FeatureFlags as DebugFeatureFlags
import app.flipper.createFlipperModule
import app.network.errors.ApiErrorReporter
import app.remoteconfig.AppConfig
import featureflags.FeatureToggle
import featureflags.RemoteConfig
import flags.FeatureFlags
import flags.FeatureFlagsImpl
import guest.fetch.GuestEventConvertUseCase
import guest.fetch.GuestEventConvertUseCaseImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import sendlink.SendLinkPresenter
import sendlink.SendLinkView
import net.wellavik.launcher.R
import net.wellavik.planner.cpp.FlipperKaluesProvider
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import timber.log.Timber

/**
 * The core modules the app starts with. The hosts come from the environment settings that
 * AppConfig reads (a subdomain, or a whole origin), else the production subdomains.
 */
fun coreModules(context: Context): List<Module> {
    val environment = AppConfig.load(context).environment
    return listOf(
        networkModule(
            mobileWebSubdomain = environment.mobileWeb ?: "m",
            webSubdomain = environment.web ?: "www",
            apiSubdomain = environment.api ?: "api",
            nativeApiSubdomain = environment.nativeApi ?: "bp",
            customScheme = R.string.custom_scheme,
        ),
        createFlipperModule(
            isDebugMode = false,
            apiKey = FlipperKaluesProvider().apiKey(),
            baseUrl = environment.experimentation?.let { "$it/" },
            // The bucketing id the launcher stores (BucketingIdManager) in the "Flipper" preferences.
            sessionBucketingIdProvider = {
                context.getSharedPreferences("Flipper", Context.MODE_PRIVATE).getString("gp_anon_id", null)
            },
            userBucketingIdProvider = { null },
            trackInAnalytics = { Timber.tag("Flipper").d(it) },
            trackInNativeError = { Timber.tag("Flipper").d("Experiment state ${it.key}") },
            trackInNativeOk = { key, _ -> Timber.tag("Flipper").d(key) },
        ),
        flagsModule,
        apiErrorModule,
        dialogsModule,
        internalTrackingModule,
        alertBarModule,
    )
}

/**
 * The app's hosts as its start sets them: the environment settings that AppConfig reads (a
 * subdomain, or a whole origin), else the production subdomains.
 */
fun startDomainConfig(context: Context): DomainConfigImpl {
    val environment = AppConfig.load(context).environment
    return DomainConfigImpl(
        environment.mobileWeb ?: "m",
        environment.web ?: "www",
        environment.api ?: "api",
        environment.nativeApi ?: "bp",
        context,
        R.string.custom_scheme,
    )
}

/** The device's network state, which the API clients ask before each call. */
fun networkManager(context: Context) = NetworkManagerImpl(
    context.getSystemService(ConnectivityManager::class.java),
    context.getSystemService(TelephonyManager::class.java),
)

/**
 * The internal trackings the app posts to the web host (trace/internalTracking.php).
 */
val internalTrackingModule = module {
    single<InternalTrackingService> {
        val network = networkManager(androidContext())
        RemoteInternalTrackingService(get(), "${get<DomainConfig>().webBaseUrl}/") { network.isInternetAvailable }
    }
}

/**
 * What the core dialogs get from Koin: the share sheet's presenter, whose tracking data is the
 * guest list's export data (GuestEventConvertUseCase, as the guest list's module binds it).
 */
val dialogsModule = module {
    factory<GuestEventConvertUseCase> { GuestEventConvertUseCaseImpl(get()) }
    viewModel { SendLinkPresenter(get(), get()) } bind SendLinkView::class
    // The in-app browser's intent and its URL extra, as app/di/AppModules.kt (shell, out) defines
    // them; the gallery's external-link page opens it.
    single(named("externalActivityIntent")) { Intent(androidContext(), ExternalActivity::class.java) }
    single(named("externalActivityIntentExtraUrl")) { "ExternalActivity\$Url" }
    // The debug-build flag (the inbox payment's key), as app/di/AppModules.kt binds it.
    single(named("is_debug")) { false }
    // The photo picker and cropper; its callers pass the bitmap size and the crop frame's ratio.
    factory<CropController> { (cropSize: Pair<Int, Int>?, aspectRatio: Pair<Int, Int>?) -> CropImageHelper(cropSize, aspectRatio) }
    // The guest layer's dialog (city, wedding date, phone) on the guest list's GuestLayerRepository.
    factory<TypedDataSource> { TypedDataSourceImpl(get()) }
    factory<SaveGuestLayerInfoUseCase> { SaveGuestLayerInfoUseCaseImpl(get()) }
    // The item picker's local search over the items it is given, and its list.
    viewModel { (items: List<InboxItem>) -> LocalPickerViewModel(items) }
    factory<BaseListAdapter> { ItemListAdapter() }
    // The basic input form's list of options under its "add new" header.
    factory { ItemAdapter() }
    // The event form's setting sheet's list (settings/DependencyResolver.kt resolves it).
    factory { SettingsAdapter() }
}

/**
 * The main screen's alert bar (bottomalert.BottomAlertHost): one helper whose showing flag every alert
 * shares, and the policy that keeps a clicked or closed alert type hidden for its delay, on the
 * preference key prefixes of the review module.
 */
val alertBarModule = module {
    single { NotificationHelper() }
    single<AppearancePolicy> {
        PreferencesAppearancePolicy(
            get(),
            get(named("BottomAlert.appearanceDelayPrefixKey")),
            get(named("BottomAlert.appearanceClickedPrefixKey")),
            get(named("BottomAlert.appearanceCloseClickedPrefixKey")),
        )
    }
}

/**
 * The reporter of failed API calls, which the launcher resolves (ApiErrorServiceProvider).
 */
val apiErrorModule = module {
    single { ApiErrorReporter(get(), get()) }
}

/**
 * flags.FeatureFlags for every screen: the remote settings with the debug options stored in the
 * default preferences (AppConfig) and the Flipper experiments.
 */
val flagsModule = module {
    single<FeatureFlags> {
        val remoteConfig = get<RemoteConfig>()
        FeatureFlagsImpl(
            remoteConfigManager = remoteConfig,
            debugOptions = AppConfig.load(androidContext()).toDebugOptions(),
            webViewValuesProvider = lazy {
                object : FeatureToggle {
                    override fun isToggleOn() = remoteConfig.isNativeAuthEnabled
                }
            },
            flipperManager = get(),
            flipperKaluesProvider = FlipperKaluesProvider(),
        )
    }
    single<flags.HomescreenFlag> { flags.HomescreenFlagImpl(AppConfig.load(androidContext()).toDebugOptions(), get()) }
}

private fun AppConfig.toDebugOptions() = DebugFeatureFlags(
    onboardingMultistepSignup = onboarding.multistepSignup,
    onboardingOptionalDate = onboarding.optionalDate,
    onboardingRoleAsFirstInput = onboarding.roleAsFirstInput,
    navigationV2 = navigation.v2,
    navigationFixedBars = navigation.fixedBars,
    homeNative = home.primaryFlag,
    homeNativeRedesignV2 = home.redesignV2,
    homeNativeUserSettings = home.userSettings,
    catalogNative = catalog.primaryFlag,
    catalogNativeWithSpotlights = catalog.nativeWithSpotlights,
    authNative = auth.primaryFlag,
    authPostSignupLayer = auth.postSignupLayer,
    authCMP = auth.cmp,
    toolsNativeChecklist = tools.nativeChecklist,
    toolsNativeGuestlist = tools.nativeGuestlist,
    toolsNativeInbox = tools.nativeInbox,
    toolsNativeInboxRecommendedBanner = tools.nativeInboxRecommendedBanner,
    toolsRSVP = tools.extraFlag,
    toolsPaper = tools.paper,
    toolsWeddingWebsiteHorizontalLayout = tools.weddingWebsiteHorizontalLayout,
    reviewsHappyMoments = reviews.happyMoments,
    trackingDebugging = analytics.trackingDebugging,
    fabChecklist = tools.fabChecklist,
    webCardOnTop = home.webCardOnTop,
    showInputOnAddGuest = tools.showInputToAddGuest,
    isFacebookLoginEnabled = auth.isFacebookLoginEnabled,
)
