/*
 * Builds a Koin module that wires HTTP clients, repositories, use cases and services together as
 * singletons, one definition per provider function. createAppModule takes three base URLs and a
 * connectivity check and hands them to the two HTTP clients. Each provider then pulls its
 * collaborators back out of the container with scope.get. Data flows from the clients, which share
 * one HttpClient from the container, into repositories built on MessagesDataSource or
 * ChatDataSource. From there it reaches the use cases and services, many of which depend on
 * ConversationRepository. Because every definition is a single, all consumers of a given interface
 * receive the same instance.
 */
package app.di8

import app.attachment.AttachmentUploadUseCase
import app.concierge.ConciergeStatusUseCase
import app.concierge.ConciergeStatusUseCaseImpl
import app.conversation.ConversationDataSourceImpl
import app.conversation.ConversationSource
import app.conversation2.ConversationPaymentSubmitter
import app.conversation2.PaymentTokenSubmitter
import app.conversations.ConversationStateServiceImpl
import app.conversations.ConversationStateService
import app.conversations2.ConversationSearch
import app.conversations2.ConversationSearchImpl
import app.domain.friends.DefaultFriendsFetcher
import app.domain.friends.FriendsFetcher
import app.messages.api.ChatApiClient
import app.messages.api.ChatDataSource
import app.messages.api.MessagesApiClient
import app.messages.api.MessagesDataSource
import app.messaging.usecase.ConversationMessageSender
import app.messaging.usecase.MessageSender
import chat.remote.ConversationRemoteSource
import chat.remote.ResultFetcher
import com.bravatec.android.lib.http_client.client.HttpClient
import conversation.state.ConversationStateUseCase
import conversation.state.ConversationStateUseCaseImpl
import org.koin.dsl.module
import org.koin.dsl.bind
import messages.conversations.ConversationStateChanger
import messages.conversations.ConversationStateChangerImpl
import messages.data.AttachmentRepositoryImpl
import messages.data.ChatRepositoryImpl
import messages.data.ConversationRepositoryImpl
import messages.data.MessagesRepositoryImpl
import messaging.ConciergeStatusSource
import messaging.AttachmentUploader
import messaging.ConversationRepository
import messaging.FriendRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import standalone.StandaloneService
import standalone.StandaloneServiceImpl
import usecase.VendorConsentUseCase
import usecase.VendorConsentUseCaseImpl

/**
 * module(false) leaves createdAtStart off, so no singleton is built when Koin starts and each is
 * created on first resolution. For the same reason, definitions may appear in any order even where
 * one needs a type registered further down. In each lambda, this is the resolving Scope and it is
 * the ParametersHolder, and both are handed to the provider.
 */
fun createAppModule(
    coreApiUrl: String,
    userApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean
): Module = module(false) {
    // Each singleton is registered under its implementation type and additionally bound to its interface.
    single { provideHttpApiClient(userApiUrl, toolsApiUrl, isInternetAvailable, this, it) } bind MessagesDataSource::class
    single { provideRetryHttpClient(coreApiUrl, isInternetAvailable, this, it) } bind ChatDataSource::class
    // ConversationRepository resolves to this ConversationRepositoryImpl, which many providers
    // below depend on. It and the repositories on the next two lines all wrap the one
    // MessagesApiClient bound to MessagesDataSource.
    single { provideSettingsRepository(this, it) } bind ConversationRepository::class
    single { provideCallbackRepository(this, it) } bind AttachmentUploader::class
    single { provideTrackingService(this, it) } bind FriendRepository::class
    single { provideFeatureFlags(this, it) } bind ConciergeStatusSource::class
    single { provideNotificationService(this, it) } bind ConversationSource::class
    single { provideAnalyticsService(this, it) } bind VendorConsentUseCase::class
    single { provideCrashReporter(this, it) } bind MessageSender::class
    single { provideLogger(this, it) } bind ConversationStateUseCase::class
    single { provideCacheService(this, it) } bind ConversationStateService::class
    // The AttachmentUploader bound to AttachmentRepositoryImpl above is the imported
    // messaging.AttachmentUploader. This binding instead names app.attachment.AttachmentUploader
    // in full, a separate type, and writing the short name here would bind the imported type
    // instead.
    single { provideRouter(this, it) } bind app.attachment.AttachmentUploader::class
    single { provideSessionStorage(this, it) } bind ResultFetcher::class
    single { provideUserProfileService(this, it) } bind ConversationSearch::class
    single { provideTokenRefresher(this, it) } bind FriendsFetcher::class
    single { provideAuthInterceptor(this, it) } bind ConversationStateChanger::class
    single { provideMessageSource(this, it) } bind ConciergeStatusUseCase::class
    single { provideDeviceInfo(this, it) } bind PaymentTokenSubmitter::class

    // StandaloneServiceImpl takes no constructor arguments, so this definition resolves nothing
    // from the container.
    single { provideEmptyCache(this, it) } bind StandaloneService::class
}

private fun provideHttpApiClient(
    userApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    parametersHolder: ParametersHolder
): MessagesApiClient {
    // HttpClient has no definition in this module, so the Koin application must also load one that
    // provides it, or the first get of MessagesDataSource or ChatDataSource fails. Arguments are
    // positional and both URLs are Strings, so their order must match MessagesApiClient's
    // constructor or they swap silently.
    return MessagesApiClient(
        scope.get(HttpClient::class),
        userApiUrl,
        toolsApiUrl,
        isInternetAvailable
    )
}

private fun provideRetryHttpClient(
    coreApiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    parametersHolder: ParametersHolder
): ChatApiClient {
    // This follows the same pattern with only the core base URL, and receives the same
    // connectivity lambda instance as MessagesApiClient.
    return ChatApiClient(
        scope.get(HttpClient::class),
        coreApiUrl,
        isInternetAvailable
    )
}

private fun provideSettingsRepository(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationRepositoryImpl {
    // The return type ConversationRepositoryImpl is the key this singleton is registered under,
    // and the bind at the call site adds ConversationRepository as a second key.
    return ConversationRepositoryImpl(scope.get<MessagesDataSource>())
}

private fun provideCallbackRepository(
    scope: Scope,
    parametersHolder: ParametersHolder
): AttachmentRepositoryImpl {
    return AttachmentRepositoryImpl(scope.get<MessagesDataSource>())
}

private fun provideTrackingService(
    scope: Scope,
    parametersHolder: ParametersHolder
): MessagesRepositoryImpl {
    return MessagesRepositoryImpl(scope.get<MessagesDataSource>())
}

private fun provideCacheService(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationStateServiceImpl {
    return ConversationStateServiceImpl(scope.get<ConversationRepository>())
}

private fun provideRouter(
    scope: Scope,
    parametersHolder: ParametersHolder
): AttachmentUploadUseCase {
    // AttachmentUploader here is the imported messaging type, so the use case receives the
    // AttachmentRepositoryImpl singleton, not itself.
    return AttachmentUploadUseCase(scope.get<AttachmentUploader>())
}

private fun provideSessionStorage(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationRemoteSource {
    // The type argument of get is inferred from ConversationRemoteSource's constructor parameter,
    // so changing that parameter's type silently changes which definition is looked up.
    return ConversationRemoteSource(scope.get())
}

private fun provideUserProfileService(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationSearchImpl {
    return ConversationSearchImpl(scope.get<ConversationRepository>())
}

private fun provideTokenRefresher(
    scope: Scope,
    parametersHolder: ParametersHolder
): DefaultFriendsFetcher {
    // FriendRepository resolves to the MessagesRepositoryImpl singleton bound to it in
    // createAppModule.
    return DefaultFriendsFetcher(scope.get<FriendRepository>())
}

private fun provideAuthInterceptor(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationStateChangerImpl {
    return ConversationStateChangerImpl(scope.get<ConversationRepository>())
}

private fun provideMessageSource(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConciergeStatusUseCaseImpl {
    // ConciergeStatusSource is bound to ChatRepositoryImpl, so this use case reaches ChatApiClient
    // through it.
    return ConciergeStatusUseCaseImpl(scope.get<ConciergeStatusSource>())
}

private fun provideDeviceInfo(scope: Scope, parametersHolder: ParametersHolder): ConversationPaymentSubmitter {
    return ConversationPaymentSubmitter(scope.get<ConversationRepository>())
}

private fun provideEmptyCache(scope: Scope, parametersHolder: ParametersHolder): StandaloneServiceImpl {
    return StandaloneServiceImpl()
}

private fun provideFeatureFlags(
    scope: Scope,
    parametersHolder: ParametersHolder
): ChatRepositoryImpl {
    // ChatDataSource is the ChatApiClient singleton, so this repository sits on the client built
    // with the core base URL rather than the user and tools URLs.
    return ChatRepositoryImpl(scope.get<ChatDataSource>())
}

private fun provideNotificationService(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationDataSourceImpl {
    // Like the other ConversationRepository consumers, this receives the shared
    // ConversationRepositoryImpl instance.
    return ConversationDataSourceImpl(scope.get<ConversationRepository>())
}

private fun provideAnalyticsService(
    scope: Scope,
    parametersHolder: ParametersHolder
): VendorConsentUseCaseImpl {
    return VendorConsentUseCaseImpl(scope.get<ConversationRepository>())
}

private fun provideCrashReporter(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationMessageSender {
    return ConversationMessageSender(scope.get<ConversationRepository>())
}

private fun provideLogger(
    scope: Scope,
    parametersHolder: ParametersHolder
): ConversationStateUseCaseImpl {
    // As with every provider here, nothing is read from parametersHolder, so parameters passed at
    // resolution have no effect on the built object.
    return ConversationStateUseCaseImpl(scope.get<ConversationRepository>())
}
