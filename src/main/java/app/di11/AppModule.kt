/*
 * Builds a Koin module that wires remote data sources, repositories wrapping them, use cases
 * wrapping repositories, and a few standalone providers such as the cookie store. createAppModule
 * passes its URLs, lazy flags and connectivity check to defineModuleBindings, which registers one
 * singleton per provider function. Each provider gets the Koin Scope and the resolving call's
 * ParametersHolder, and pulls its dependencies with scope.get(), so the type each constructor
 * parameter declares decides which binding it receives. Nothing is built when the module is
 * created; each object is made on first resolution and then reused.
 */
package app.di11

import android.webkit.CookieManager

import com.bravatec.android.lib.http_client.client.HttpClient

import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

import app.remote.user.MoreMenuDataSource
import app.remote.user.MoreMenuRemoteSource
import app.remote.user.NotificationsSettingsDataSource
import app.remote.user.RemoteNotificationDataSourceImpl
import app.remote.user.RemoteUserDataSourceImpl as RemoteShareCountdownDataSourceImpl
import app.remote.user.RemoteUserDataSourceV2Impl
import app.remote.user.RemoteUserSettingsDataSource
import app.remote.user.RemoteUserSettingsDataSourceImpl
import app.remote.user.ShareCountdownDataSource
import app.remote.user.UserProfileDataSource
import app.remote.user.WebImageUploadDataSource
import app.remote.user.WebImageUploadDataSourceImpl

import app.data.repository.MoreMenuRepositoryImpl
import app.data.repository.NotificationRepositoryImpl
import app.data.repository.UserRepositoryImpl
import app.data.repository.UserRepositoryV2Impl
import app.data.repository.UserSettingsRepositoryImpl
import app.data.repository.WebImageUploadRepositoryImpl

import app.domain.repository.CommunitySettingsRepository
import app.domain.repository.MoreMenuRepository
import app.domain.repository.NotificationRepository
import app.domain.repository.UserProfileRepository
import app.domain.repository.UserProfileRepositoryV2
import app.domain.repository.WebImageUploadRepository

import app.auth4.CookieStore
import app.auth4.WebCookieStore


import app.urls.MoreMenuUrlsProvider
import app.urls.MoreMenuUrlsProvider as MoreMenuUrlsProviderImpl
import user.UserProvider
import provider.UserProviderImpl

import app.usecases.GetMoreMenuUseCase
import app.usecases.GetMoreMenuUseCase as GetMoreMenuUseCaseImpl

import app.user.roles.UserRoleSource
import app.user.roles.UserRoleSourceImpl

import cache.CacheHandler
import cache.CacheHandlerImpl

import userprofile.UserProfileUseCase
import userprofile.GetUserProfileUseCaseImpl as UserProfileUseCaseImpl

import usernotifications.UserNotificationsUseCase as NotificationSyncUseCase
import usernotifications.UserNotificationsUseCaseImpl as NotificationSyncUseCaseImpl

import app.user.notifications.UpdateNotificationsSettingsUseCase
import app.user.notifications.UpdateNotificationsSettingsUseCaseImpl

import combineduser.CombinedUserUseCase
import combineduser.CombinedUserUseCaseImpl

import app.usersettings.password.ChangePasswordUseCase
import app.usersettings.password.ChangePasswordUseCaseImpl

import user.settings.ChangeCommunitySettingsUseCase
import user.settings.ChangeUserCommunitySettingsUseCaseImpl as ChangeCommunitySettingsUseCaseImpl

import deleteaccount.DeleteUserAccountUseCase as CommunitySettingsQuery
import deleteaccount.DeleteUserAccountUseCaseImpl as CommunitySettingsUseCase

import user.email.EditEmailUseCase
import user.email.EditEmailUseCaseImpl

import user.settings2.UserSettingsQuery
import user.settings2.UserSettingsUseCase

import linkaccount.LinkAccountUseCase as EventHandler
import linkaccount.LinkAccountUseCaseImpl as EventHandlerImpl

import app.usersettings.unlink.UnlinkAccountUseCase
import app.usersettings.unlink.UnlinkAccountUseCaseImpl

import core.webimage.UploadWebImageUseCase
import core.webimage.UploadWebImageUseCaseImpl

/**
 * Returns the module without creating any objects, and the Lazy arguments stay unevaluated here:
 * coreApiUrl, for example, is only computed when the object holding it reads its value, not when
 * the module loads.
 */
fun createAppModule(
    rootUrl: String, coreApiUrl: Lazy<String>, userApiUrl: String,
    lazyHasRolesPlanningAndGuest: Lazy<Boolean>, isInternetAvailable: () -> Boolean
): Module = module {
    // Arguments go by position in the callee's order, which puts isInternetAvailable second;
    // rootUrl and userApiUrl are both String, so swapping them would still compile and silently
    // point sources at the wrong base URL.
    defineModuleBindings(
        rootUrl, isInternetAvailable, coreApiUrl, userApiUrl,
        lazyHasRolesPlanningAndGuest
    )
}

// Every definition is a singleton bound to its interface type.
private fun Module.defineModuleBindings(
    rootUrl: String, isInternetAvailable: () -> Boolean, coreApiUrl: Lazy<String>, userApiUrl: String,
    lazyHasRolesPlanningAndGuest: Lazy<Boolean>
) {
    // The trailing it is the ParametersHolder from the resolving get call; every provider here
    // accepts it but none reads it, and since a single is built once, only the first caller's
    // parameters could ever reach it.
    single {
        provideRequestClient(rootUrl, isInternetAvailable, this, it)
    } bind MoreMenuDataSource::class
    // coreApiUrl is forwarded as the Lazy itself, so resolving this singleton does not force the
    // URL to be computed.
    single {
        provideRetryClient(coreApiUrl, isInternetAvailable, this, it)
    } bind ShareCountdownDataSource::class
    // userApiUrl feeds this definition and the next two; rootUrl feeds the first definition and
    // the web-image source.
    single {
        provideAuthClient(userApiUrl, isInternetAvailable, this, it)
    } bind RemoteUserSettingsDataSource::class
    single {
        provideBasicClient(userApiUrl, isInternetAvailable, this, it)
    } bind NotificationsSettingsDataSource::class
    single {
        provideUserClient(userApiUrl, isInternetAvailable, this, it)
    } bind UserProfileDataSource::class
    single {
        provideSessionClient(rootUrl, this, it)
    } bind WebImageUploadDataSource::class
    // The definitions from here on depend on other bindings in this block. Koin resolves them when
    // each object is first created, so their order here does not matter, but each constructor
    // parameter type must match a registered type or the first get fails with a missing-definition
    // error.
    single {
        provideAccountWrapper(this, it)
    } bind MoreMenuRepository::class
    single {
        provideConfigWrapper(this, it)
    } bind UserProfileRepository::class
    single {
        provideRouteWrapper(this, it)
    } bind UserProfileRepositoryV2::class
    single {
        provideLinkWrapper(this, it)
    } bind CommunitySettingsRepository::class
    single {
        provideDataSourceAdapter(this, it)
    } bind NotificationRepository::class
    single {
        provideRepositoryWrapper(this, it)
    } bind WebImageUploadRepository::class
    single {
        provideAccountUseCase(this, it)
    } bind GetMoreMenuUseCase::class
    single {
        // The role flag is handed on as the Lazy, still unevaluated.
        provideContextHelper(lazyHasRolesPlanningAndGuest, this, it)
    } bind UserRoleSource::class

    single {
        provideCombinedService(this, it)
    } bind UserProfileUseCase::class
    single {
        provideCombinedManager(this, it)
    } bind CombinedUserUseCase::class
    single {
        provideCacheHandler(this, it)
    } bind CacheHandler::class
    single {
        provideLinkMapper(this, it)
    } bind UserSettingsQuery::class
    single {
        provideCommunitySettingsUseCase(this, it)
    } bind CommunitySettingsQuery::class
    single {
        provideCredentialMapper(this, it)
    } bind ChangeCommunitySettingsUseCase::class
    single {
        provideAdapterB(this, it)
    } bind NotificationSyncUseCase::class
    single {
        provideAdapterC(this, it)
    } bind UpdateNotificationsSettingsUseCase::class
    single {
        // EventHandler here is the imported LinkAccountUseCase under an alias, and its
        // implementation is LinkAccountUseCaseImpl.
        provideEventHandler(this, it)
    } bind EventHandler::class
    single {
        provideTrackingHandler(this, it)
    } bind EditEmailUseCase::class
    single {
        provideCallbackHandler(this, it)
    } bind ChangePasswordUseCase::class
    single {
        provideStateHandler(this, it)
    } bind UnlinkAccountUseCase::class
    single {
        provideFlowHandler(this, it)
    } bind UploadWebImageUseCase::class
    single {
        // Connects the WebView cookie manager to this module; see provideCookieStore.
        provideCookieStore(this, it)
    } bind CookieStore::class
    single {
        provideStorage(this, it)
    } bind MoreMenuUrlsProvider::class
    single {
        provideSettings(this, it)
    } bind UserProvider::class
}

/**
 * Resolves HttpClient with no qualifier and no parameters. All six remote-source providers resolve
 * it the same way, so they depend on one unqualified HttpClient definition being registered in the
 * Koin application.
 */
private fun provideRequestClient(
    rootUrl: String, isInternetAvailable: () -> Boolean,
    scope: Scope, parameters: ParametersHolder
) = MoreMenuRemoteSource(
    scope.get(HttpClient::class, null, null), rootUrl, isInternetAvailable
)

/**
 * The RemoteShareCountdownDataSourceImpl alias names the imported RemoteUserDataSourceImpl class,
 * which is bound here as ShareCountdownDataSource.
 */
private fun provideRetryClient(
    coreApiUrl: Lazy<String>, isInternetAvailable: () -> Boolean,
    scope: Scope, parameters: ParametersHolder
) = RemoteShareCountdownDataSourceImpl(
    scope.get(HttpClient::class, null, null), coreApiUrl, isInternetAvailable
)

private fun provideAuthClient(
    userApiUrl: String, isInternetAvailable: () -> Boolean,
    scope: Scope, parameters: ParametersHolder
) = RemoteUserSettingsDataSourceImpl(
    scope.get(HttpClient::class, null, null), userApiUrl, isInternetAvailable
)

private fun provideBasicClient(
    userApiUrl: String, isInternetAvailable: () -> Boolean,
    scope: Scope, parameters: ParametersHolder
) = RemoteNotificationDataSourceImpl(
    scope.get(HttpClient::class, null, null),
    userApiUrl, isInternetAvailable
)

private fun provideUserClient(
    userApiUrl: String, isInternetAvailable: () -> Boolean,
    scope: Scope, parameters: ParametersHolder
) = RemoteUserDataSourceV2Impl(scope.get(HttpClient::class, null, null), userApiUrl, isInternetAvailable)

/**
 * Gets only the client and rootUrl; no connectivity function is passed to this source.
 */
private fun provideSessionClient(rootUrl: String, scope: Scope, parameters: ParametersHolder) =
    WebImageUploadDataSourceImpl(scope.get(HttpClient::class, null, null), rootUrl)

/**
 * Each scope.get() infers its type from the constructor parameter. For example,
 * MoreMenuRepositoryImpl receives whatever instance is registered under its parameter's type,
 * which the bind calls above can supply.
 */
private fun provideAccountWrapper(scope: Scope, parameters: ParametersHolder) = MoreMenuRepositoryImpl(scope.get())
private fun provideConfigWrapper(scope: Scope, parameters: ParametersHolder) = UserRepositoryImpl(scope.get())
private fun provideRouteWrapper(scope: Scope, parameters: ParametersHolder) = UserRepositoryV2Impl(scope.get())
private fun provideLinkWrapper(scope: Scope, parameters: ParametersHolder) = UserSettingsRepositoryImpl(scope.get())
private fun provideDataSourceAdapter(scope: Scope, parameters: ParametersHolder) = NotificationRepositoryImpl(scope.get())
private fun provideRepositoryWrapper(scope: Scope, parameters: ParametersHolder) = WebImageUploadRepositoryImpl(scope.get())

private fun provideAccountUseCase(scope: Scope, parameters: ParametersHolder) = GetMoreMenuUseCaseImpl(scope.get())
private fun provideContextHelper(
    lazyHasRolesPlanningAndGuest: Lazy<Boolean>,
    scope: Scope,
    parameters: ParametersHolder
) = UserRoleSourceImpl(scope.get(), lazyHasRolesPlanningAndGuest)
/**
 * The two scope.get() calls resolve two dependencies by the two parameter types. If both
 * parameters had the same type, both would receive the same singleton.
 */
private fun provideCombinedService(scope: Scope, parameters: ParametersHolder) = UserProfileUseCaseImpl(scope.get(), scope.get())
private fun provideCombinedManager(scope: Scope, parameters: ParametersHolder) = CombinedUserUseCaseImpl(scope.get(), scope.get())
private fun provideCacheHandler(scope: Scope, parameters: ParametersHolder) = CacheHandlerImpl(scope.get())
private fun provideLinkMapper(scope: Scope, parameters: ParametersHolder) = UserSettingsUseCase(scope.get())
/**
 * Through the aliases, this builds the imported DeleteUserAccountUseCaseImpl, and the definition
 * is registered under CommunitySettingsQuery, which is DeleteUserAccountUseCase.
 */
private fun provideCommunitySettingsUseCase(scope: Scope, parameters: ParametersHolder) = CommunitySettingsUseCase(scope.get())
private fun provideCredentialMapper(scope: Scope, parameters: ParametersHolder) = ChangeCommunitySettingsUseCaseImpl(scope.get())
private fun provideAdapterB(scope: Scope, parameters: ParametersHolder) = NotificationSyncUseCaseImpl(scope.get())
private fun provideAdapterC(scope: Scope, parameters: ParametersHolder) = UpdateNotificationsSettingsUseCaseImpl(scope.get())
private fun provideEventHandler(scope: Scope, parameters: ParametersHolder) = EventHandlerImpl(scope.get())
private fun provideTrackingHandler(scope: Scope, parameters: ParametersHolder) = EditEmailUseCaseImpl(scope.get())
private fun provideCallbackHandler(scope: Scope, parameters: ParametersHolder) = ChangePasswordUseCaseImpl(scope.get())
private fun provideStateHandler(scope: Scope, parameters: ParametersHolder) = UnlinkAccountUseCaseImpl(scope.get())
private fun provideFlowHandler(scope: Scope, parameters: ParametersHolder) = UploadWebImageUseCaseImpl(scope.get())
/**
 * CookieManager.getInstance() returns Android's process-wide WebView cookie manager. It is fetched
 * once, when this singleton is first built, and paired with one more resolved dependency.
 */
private fun provideCookieStore(scope: Scope, parameters: ParametersHolder) = WebCookieStore(CookieManager.getInstance(), scope.get())
/**
 * These two providers take no dependencies; their scope and parameters are unused.
 */
private fun provideStorage(scope: Scope, parameters: ParametersHolder) = MoreMenuUrlsProviderImpl()
private fun provideSettings(scope: Scope, parameters: ParametersHolder) = UserProviderImpl()
