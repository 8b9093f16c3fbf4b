package app.account.di

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import android.webkit.WebSettings
import app.auth.RemoteAuthDataSource
import app.auth.RemoteAuthDataSourceImpl
import app.auth.api.AuthApiImpl
import app.auth.api.AuthApiProvider
import app.auth2.PasswordResetApi
import app.auth2.PasswordResetRepositoryImpl
import app.authentication.AuthenticateUserUseCase
import app.authentication.AuthenticateUserUseCaseImpl
import app.citysearch.CitySearchViewModel
import app.network.di.networkModule
import app.onboarding.viewmodel.OnBoardingViewModelImpl
import app.editprofile2.EditProfileViewModel
import app.editprofile2.EditProfileViewModelImpl
import app.editprofile2.EditProfileViewModelImplV2
import app.editprofile2.EditProfileViewModelV2
import app.user.save.SaveUserProfileUseCase
import app.user.save.SaveUserProfileUseCaseImpl
import flags.FeatureFlags
import firstlogin.SetFirstLoginTimestampUseCase
import firstlogin.SetFirstLoginTimestampUseCaseImpl
import com.bravatec.android.lib.webview.js.listeners.json
import login.dialog.LoginDialog
import net.wellavik.launcher.utils.JsEventDecoder
import net.wellavik.launcher.utils.JavascriptProxyEventHandler
import login.dialog.LoginDialogImpl
import org.koin.android.ext.koin.androidContext
import user.state.UserStateManager
import user.state.UserStateManagerImpl
import auth.RegisterUserUseCase
import auth.RegisterUserUseCaseImpl
import auth.remote.RemoteAuthRepository
import auth2.RegistrationValidator
import auth2.RegistrationValidatorImpl
import citysearch.ui.CityListAdapter
import com.bravatec.android.lib.oauth.managers.facebook.FacebookManager
import com.bravatec.android.lib.oauth.managers.google.GoogleManager
import emailvalidation.ValidateEmailUseCase
import emailvalidation.ValidateEmailUseCaseImpl
import keyboard.KeyboardDetector
import net.wellavik.planner.features.external.activities.ExternalActivity
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStoreImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.bind
import org.koin.dsl.module
import password.CheckPasswordUseCase
import password.CheckPasswordUseCaseImpl
import repository.AuthRepository
import resources.StringResources
import net.wellavik.planner.multi.onboarding.presentation.activities.home.model.CookieStore as OnboardingCookieStore

/**
 * The account area's modules as the app's start builds them: the hosts from the environment
 * settings (a subdomain, or a whole origin) else the production subdomains. The account classes of
 * `sdk/di/SdkModule.kt` and
 * `app/di/AppModules.kt` are bound here as those files bind them (the files also name classes of
 * other areas that are in no file); app/di11's module, loaded by the app's start, binds the
 * user's data layer.
 */
fun accountModules(context: Context): List<Module> {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    val isInternetAvailable = { network.isInternetAvailable }
    val appUsersUrl = "${domain.appUsersUrl}/"
    val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    return listOf(
        authModule(appUsersUrl, WebSettings.getDefaultUserAgent(context), isInternetAvailable),
        userModule(),
        app.di12.createAppModule(versionName),
        onboardingModule(domain.webBaseUrl, isInternetAvailable),
        networkModule(appUsersUrl, isInternetAvailable),
        loginStateModule(),
    )
}

/** Sign-in, sign-up and password recovery (sdk/di/SdkModule.kt; the view models: viewmodel/di/DiModules.kt). */
fun authModule(apiUrl: String, userAgent: String?, isInternetAvailable: () -> Boolean): Module = module {
    single { RemoteAuthDataSourceImpl(get(), apiUrl, isInternetAvailable) } bind RemoteAuthDataSource::class
    single { RemoteAuthRepository(get()) } bind AuthRepository::class
    factory { RegisterUserUseCaseImpl(get()) } bind RegisterUserUseCase::class
    factory { RegistrationValidatorImpl(get()) } bind RegistrationValidator::class
    factory { ValidateEmailUseCaseImpl(get()) } bind ValidateEmailUseCase::class
    factory { CheckPasswordUseCaseImpl() } bind CheckPasswordUseCase::class
    factory { PasswordResetRepositoryImpl(get()) } bind PasswordResetApi::class
    factory { AuthenticateUserUseCaseImpl(get()) } bind AuthenticateUserUseCase::class
    single { AuthApiImpl(get(), apiUrl) } bind AuthApiProvider::class

    includes(viewmodel.di.createUserAgentModule(userAgent))
    viewModel { (facebookManager: FacebookManager, googleManager: GoogleManager) ->
        OnBoardingViewModelImpl(
            facebookManager, googleManager, get(), get(), get(), get(), get(), get(), get(), get(), get(),
            userAgent, get(), get(), get(),
        )
    }
}

/** The profile save (the user's data layer: app/di11; the edit-profile view models: app/di5; the settings screen's view model: app/di4). */
fun userModule(): Module = module {
    factory { SaveUserProfileUseCaseImpl(get()) } bind SaveUserProfileUseCase::class
}

/** What the onboarding and sign-up screens resolve (app/di/AppModules.kt and the screens' own). */
fun onboardingModule(legalBaseUrl: String, isInternetAvailable: () -> Boolean = { true }): Module = module {
    single<OnboardingCookieStore> { CookieStoreImpl() }
    single { KeyboardDetector() }
    single {
        tracking2.SendInternalTrackingsRepository(
            app.tracking.remote.RemoteInternalTrackingService(get(), legalBaseUrl + "/", isInternetAvailable),
        )
    } bind trackingdomain.SendInternalTrackingsUseCase::class
    single(named("legalTermsIntent")) {
        Intent(get<Context>(), ExternalActivity::class.java)
            .putExtra("ExternalActivity\$Url", legalBaseUrl + get<Context>().getString(StringResources.legalTermsPath))
    }
    single(named("privacyPolicyIntent")) {
        Intent(get<Context>(), ExternalActivity::class.java)
            .putExtra("ExternalActivity\$Url", legalBaseUrl + get<Context>().getString(StringResources.privacyPolicyPath))
    }
    viewModel { (countryId: String) -> CitySearchViewModel(countryId, get()) }
    factory { CityListAdapter() }
}

/**
 * The login-state sync from the web and the web login dialog (app/di/AppModules.kt binds the
 * first, and the JS event decoder that the dialog reads the page's events with). The dialog is
 * built on the activity that shows it, given as the parameter.
 */
fun loginStateModule(): Module = module {
    factory { SetFirstLoginTimestampUseCaseImpl(get()) } bind SetFirstLoginTimestampUseCase::class
    single {
        UserStateManagerImpl(
            androidContext(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
        )
    } bind UserStateManager::class
    single<JsEventDecoder> { JavascriptProxyEventHandler(json) }
    factory<LoginDialog> { (activity: AppCompatActivity) ->
        LoginDialogImpl(activity, get(), get(), get(), get(), get(), get(), get(), get(), null, null, get())
    }
}
