/*
 * Builds a Koin module that wires the SDK's authentication layer. An HTTP-backed remote data
 * source feeds one shared repository, and most of the use-cases and the password-reset API take
 * that repository as their dependency. Two token managers receive the host's device-token and
 * cookie callbacks. The API URL, version name and callbacks are captured by closures when the
 * module is created. Koin resolves definitions lazily on first get, so declaration order here does
 * not matter. HttpClient, PreferencesProvider, DomainConfig, Context and both named String keys
 * must be declared in some module loaded into the same container.
 */
package sdk.di

import android.content.Context
import app.auth.RemoteAuthDataSource
import app.auth.RemoteAuthDataSourceImpl
import app.auth.api.AuthApiImpl
import app.auth.api.AuthApiProvider
import app.auth2.PasswordResetApi
import app.auth2.PasswordResetRepositoryImpl
import app.domain.DomainConfig
import auth.RegisterUserUseCase
import auth.RegisterUserUseCaseImpl
import auth.remote.RemoteAuthRepository
import auth2.RegistrationValidator
import auth2.RegistrationValidatorImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import emailcheck.CheckEmailRegisteredUseCase
import emailcheck.CheckEmailRegisteredUseCaseImpl
import emailvalidation.ValidateEmailUseCase
import emailvalidation.ValidateEmailUseCaseImpl
import kotlin.jvm.functions.Function3
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module
import password.CheckPasswordUseCase
import password.CheckPasswordUseCaseImpl
import repository.AuthRepository
import token.FirebaseTokenManager
import token.FirebaseTokenManagerImpl
import token.TokenManager
import token.TokenManagerImpl

/**
 * Entry point for the host: it wraps declareDefinitions in a module block, so the same definitions
 * can also be added to another Module.
 */
fun createSdkModule(
    apiUrl: String,
    versionName: String,
    onUpdateDeviceToken: (String) -> Unit,
    onGetCookie: (String, String) -> String,
    onCookieToDomain: Function3<String, String, String?, Unit>,
    isInternetAvailable: () -> Boolean
) = module {
    declareDefinitions(
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable,
        versionName = versionName,
        onUpdateDeviceToken = onUpdateDeviceToken,
        onGetCookie = onGetCookie,
        onCookieToDomain = onCookieToDomain,
        module = this
    )
}

/**
 * Takes the target module as a parameter instead of a receiver and registers every definition into
 * it through apply.
 */
fun declareDefinitions(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    versionName: String,
    onUpdateDeviceToken: (String) -> Unit,
    onGetCookie: (String, String) -> String,
    onCookieToDomain: Function3<String, String, String?, Unit>,
    module: Module
) {
    module.apply {
        // single keeps one RemoteAuthDataSourceImpl per container, and bind lets it be fetched as
        // RemoteAuthDataSource, which is the type createSessionRepository asks for.
        single {
            createApiService(apiUrl, isInternetAvailable, this, it)
        } bind RemoteAuthDataSource::class
        // The repository is a singleton, so every factory-built object below that takes
        // AuthRepository shares this one instance and its data source.
        single { createSessionRepository(this, it) } bind AuthRepository::class
        // factory builds a new instance on each get, unlike the single definitions, which are
        // built once.
        factory { createAccountService(this, it) } bind RegisterUserUseCase::class
        factory { createCookieService(this, it) } bind RegistrationValidator::class
        factory { createSyncService(this, it) } bind ValidateEmailUseCase::class
        // CheckPasswordUseCaseImpl is built with no arguments, so it is the only factory here that
        // does not receive the repository.
        factory { createRetryPolicy(this, it) } bind CheckPasswordUseCase::class
        factory { createPollService(this, it) } bind PasswordResetApi::class
        factory { createRefreshService(this, it) } bind CheckEmailRegisteredUseCase::class
        // Resolved as AuthApiProvider, it calls the same apiUrl as the remote data source but is
        // constructed separately from it.
        single { createCookieWriter(apiUrl, this, it) } bind AuthApiProvider::class
        single {
            createParametersStore(
                versionName,
                onUpdateDeviceToken,
                this,
                it
            )
        } bind FirebaseTokenManager::class
        // The key comes from the "GUID.randomKey" qualifier. If no String is declared under that
        // name, Koin throws when this singleton is first resolved.
        single {
            createTokenManager(
                onGetCookie, onCookieToDomain, this, it
            )
        } bind TokenManager::class
    }
}

private fun createApiService(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    parametersHolder: ParametersHolder
): RemoteAuthDataSourceImpl {
    // HttpClient is fetched when this singleton is first requested, not when the module is loaded.
    val httpClient = scope.get<HttpClient>()
    return RemoteAuthDataSourceImpl(
        httpClient = httpClient,
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable
    )
}

private fun createSessionRepository(
    scope: Scope,
    parametersHolder: ParametersHolder,
): RemoteAuthRepository {
    val remoteAuthDataSource = scope.get<RemoteAuthDataSource>()
    return RemoteAuthRepository(
        remoteAuthDataSource = remoteAuthDataSource,
    )
}

/**
 * Combines two container lookups with the host's cookie callbacks, which are passed through
 * unchanged.
 */
private fun createTokenManager(
    onGetCookie: (String, String) -> String,
    onCookieToDomain: Function3<String, String, String?, Unit>,
    scope: Scope,
    parametersHolder: ParametersHolder,
): TokenManagerImpl = TokenManagerImpl(
    preferences = scope.get<PreferencesProvider>(),
    domainConfig = scope.get<DomainConfig>(),
    onGetCookie = onGetCookie,
    onCookieToDomain = onCookieToDomain,
    tokenKey = scope.get<String>(named("GUID.randomKey"))
)

private fun createAccountService(
    scope: Scope,
    parametersHolder: ParametersHolder,
): RegisterUserUseCaseImpl = RegisterUserUseCaseImpl(
    authRepository = scope.get<AuthRepository>(),
)

private fun createCookieService(
    scope: Scope,
    parametersHolder: ParametersHolder,
): RegistrationValidatorImpl = RegistrationValidatorImpl(
    authRepository = scope.get<AuthRepository>(),
)

private fun createSyncService(
    scope: Scope,
    parametersHolder: ParametersHolder,
): ValidateEmailUseCaseImpl = ValidateEmailUseCaseImpl(
    authRepository = scope.get<AuthRepository>(),
)

private fun createRetryPolicy(
    scope: Scope,
    parametersHolder: ParametersHolder,
): CheckPasswordUseCaseImpl = CheckPasswordUseCaseImpl()

private fun createPollService(
    scope: Scope,
    parametersHolder: ParametersHolder,
): PasswordResetRepositoryImpl = PasswordResetRepositoryImpl(
    authRepository = scope.get<AuthRepository>(),
)

private fun createRefreshService(
    scope: Scope,
    parametersHolder: ParametersHolder,
): CheckEmailRegisteredUseCaseImpl = CheckEmailRegisteredUseCaseImpl(
    authRepository = scope.get<AuthRepository>(),
)

/**
 * Uses the same HttpClient lookup as createApiService, with apiUrl captured from createSdkModule.
 */
private fun createCookieWriter(
    apiUrl: String,
    scope: Scope,
    parametersHolder: ParametersHolder,
) = AuthApiImpl(
    httpClient = scope.get<HttpClient>(),
    apiUrl = apiUrl
)

/**
 * Passes versionName in as labelName. Its key is resolved under "Parameters.tokenKey", a separate
 * qualifier from the one the token manager uses, so the two keys come from separate lookups.
 */
private fun createParametersStore(
    versionName: String,
    onUpdateDeviceToken: (String) -> Unit,
    scope: Scope,
    parametersHolder: ParametersHolder,
) = FirebaseTokenManagerImpl(
    context = scope.get<Context>(),
    labelName = versionName,
    scope = dh.e_2.n(),
    onUpdateDeviceToken = onUpdateDeviceToken,
    preferences = scope.get<PreferencesProvider>(),
    tokenKey = scope.get<String>(named("Parameters.tokenKey"))
)
