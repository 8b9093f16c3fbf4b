/*
 * Registers, in a Koin module, a chain of singletons rooted in a remote vendor data source. The
 * HTTP client and three API URLs feed RemoteVendorDataSource, two repositories wrap that source,
 * and each remaining definition takes one of those repositories as its only constructor argument.
 * createAppModule wraps defineAppModule, so callers can get a new Module or add the same
 * definitions to one they are already building. Each factory resolves its dependency by interface
 * type with no qualifier, so HttpClient must be registered in another module loaded with this one.
 */
package app.di9


import com.bravatec.android.lib.http_client.client.HttpClient

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import vendorcategory.VendorCategoryDataSource
import vendorcategory.VendorCategoryRepositoryImpl
import vendor.RemoteVendorDataSource
import vendor.VendorRemoteDataSource
import vendor.repository.VendorRepositoryImpl
import vendor.repository.VendorSearchRepositoryImpl
import vendor2.ProviderRepository
import vendor2.VendorSearchRepository
import app.network.usecase.RepositoryResultFetcher
import app.network.usecase.ResultFetcher
import search.SearchUseCase
import search2.SearchUseCaseImpl
import app.usecase.errors.ApiRequestExecutor
import app.usecase.errors.RequestExecutor
import vendor.hiring.VendorHiringGateway
import vendor.hiring.VendorHiringSource
import logging.Logger
import logging.LoggerImpl
import profile.ProfileCache
import profile.ProfileCacheImpl
import preferences.UserPreferences
import preferences.UserPreferencesImpl
import settings.SettingsStore
import settings.SettingsStoreImpl
import messages.MessagesRepository
import messages.MessagesRepositoryImpl
import device.DeviceInfo
import device.DeviceInfoImpl

/**
 * Builds the module that registers the vendor data source, the repositories
 * on top of it and their consumers as singletons.
 */
fun createAppModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    vendorsApiUrl: Lazy<String>,
    isInternetAvailable: () -> Boolean
): Module = module {
    // The URLs and the connectivity check are captured by the definition lambdas below and used
    // only when the data source is first built.
    defineAppModule(coreApiUrl, toolsApiUrl, vendorsApiUrl, isInternetAvailable)
}

fun Module.defineAppModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    vendorsApiUrl: Lazy<String>,
    isInternetAvailable: () -> Boolean
) {
    // Koin builds singles on first request, so the order of these definitions does not matter.
    // Each bind lets consumers ask for the interface instead of the implementation class.
    single {
        createVendorDataSource(coreApiUrl, toolsApiUrl, vendorsApiUrl, isInternetAvailable, this, it)
    } bind VendorRemoteDataSource::class
    // This and the search repository below both resolve the one data-source single, so they share
    // the same instance.
    single { createVendorRepository(this, it) } bind ProviderRepository::class
    single { createVendorSearchRepository(this, it) } bind VendorSearchRepository::class
    single { createVendorCategoryRepository(this, it) } bind VendorCategoryDataSource::class
    single { createRequestExecutor(this, it) } bind RequestExecutor::class
    single { createVendorCategoryGateway(this, it) } bind VendorHiringSource::class
    single { createResultFetcher(this, it) } bind ResultFetcher::class
    // Fully qualified because this VendorSearchRepository is a different type from the vendor2 one
    // bound above. A request for one type never returns the instance registered for the other.
    single { createVendorSearchUseCase(this, it) } bind app.vendor.search.VendorSearchRepository::class
    single { createLogger(this, it) } bind Logger::class
    single { createSearchUseCase(this, it) } bind SearchUseCase::class
    single { createProfileCache(this, it) } bind ProfileCache::class
    single { createSettingsStore(this, it) } bind SettingsStore::class
    single { createMessagesRepository(this, it) } bind MessagesRepository::class
    single { createDeviceInfo(this, it) } bind DeviceInfo::class
    single { createUserPreferences(this, it) } bind UserPreferences::class
}

/**
 * Resolves the vendor2 VendorSearchRepository, which is backed by the VendorSearchRepositoryImpl
 * single.
 */
private fun createVendorCategoryRepository(
    scope: Scope,
    params: ParametersHolder
) = VendorCategoryRepositoryImpl(scope.get(VendorSearchRepository::class, null, null))

/**
 * ProviderRepository maps to the VendorRepositoryImpl single, so this executor and every other
 * ProviderRepository consumer here share one repository instance.
 */
private fun createRequestExecutor(
    scope: Scope,
    params: ParametersHolder
) = ApiRequestExecutor(scope.get(ProviderRepository::class, null, null))

private fun createVendorCategoryGateway(
    scope: Scope,
    params: ParametersHolder
) = VendorHiringGateway(scope.get(VendorSearchRepository::class, null, null))

private fun createResultFetcher(
    scope: Scope,
    params: ParametersHolder
) = RepositoryResultFetcher(scope.get(ProviderRepository::class, null, null))

private fun createVendorSearchUseCase(
    scope: Scope,
    params: ParametersHolder
) = app.vendor.search.VendorSearchRepositoryImpl(scope.get(ProviderRepository::class, null, null))

private fun createLogger(
    scope: Scope,
    params: ParametersHolder
) = LoggerImpl(scope.get(ProviderRepository::class, null, null))

private fun createSearchUseCase(
    scope: Scope,
    params: ParametersHolder
) = SearchUseCaseImpl(scope.get(ProviderRepository::class, null, null))

/**
 * The Lazy URL is passed on without reading its value, so its computation waits until the data
 * source asks for it. The connectivity check is passed as a function rather than as a boolean
 * captured at build time.
 */
private fun createVendorDataSource(
    coreApiUrl: String,
    toolsApiUrl: String,
    vendorsApiUrl: Lazy<String>,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    params: ParametersHolder
) = RemoteVendorDataSource(
    scope.get(HttpClient::class, null, null),
    coreApiUrl,
    toolsApiUrl,
    vendorsApiUrl,
    isInternetAvailable
)

private fun createVendorRepository(
    scope: Scope,
    params: ParametersHolder
) = VendorRepositoryImpl(scope.get(VendorRemoteDataSource::class, null, null))

private fun createProfileCache(
    scope: Scope,
    params: ParametersHolder
) = ProfileCacheImpl(scope.get(ProviderRepository::class, null, null))

private fun createSettingsStore(
    scope: Scope,
    params: ParametersHolder
) = SettingsStoreImpl(scope.get(ProviderRepository::class, null, null))

private fun createMessagesRepository(
    scope: Scope,
    params: ParametersHolder
) = MessagesRepositoryImpl(scope.get(ProviderRepository::class, null, null))

private fun createDeviceInfo(
    scope: Scope,
    params: ParametersHolder
) = DeviceInfoImpl(scope.get(ProviderRepository::class, null, null))

private fun createUserPreferences(
    scope: Scope,
    params: ParametersHolder
) = UserPreferencesImpl(scope.get(ProviderRepository::class, null, null))

/**
 * Registered as vendor2.VendorSearchRepository, the type that the category repository and the
 * hiring gateway resolve.
 */
private fun createVendorSearchRepository(
    scope: Scope,
    params: ParametersHolder
) = VendorSearchRepositoryImpl(scope.get(VendorRemoteDataSource::class, null, null))
