/*
 * Registers the deals chain in Koin: the item fetcher and the deals use case share one
 * DealsRepository, which wraps one remote repository built over a resolved HttpClient.
 */
package app.di13

import app.deals3.DealsRepository
import app.deals4.DealsUseCase
import app.deals4.DealsUseCaseImpl
import app.domain.item.DefaultItemFetcher
import app.domain.item.ItemFetcher
import com.bravatec.android.lib.http_client.client.HttpClient
import deals.data.DealsRepositoryImpl
import deals.DealsRepository as DealsRepositoryRemote
import deals.DealsRepositoryImpl as DealsRepositoryRemoteImpl
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin module providing the item fetcher, the deals use case and the deals repositories.
 */
fun createApiModule(apiUrl: String, isInternetAvailable: () -> Boolean) = module {
    // factory builds a new fetcher on each lookup; bind adds ItemFetcher as a second lookup type
    // beside DefaultItemFetcher.
    factory {
        createItemFetcher(this)
    }.bind<ItemFetcher>()
    factory {
        createDealsUseCase(this)
    }.bind<DealsUseCase>()
    // Yields the data-layer DealsRepositoryImpl as a single shared instance, which the fetcher and
    // the use case both receive.
    single {
        createRemoteDealsRepository(this)
    }.bind<DealsRepository>()
    single {
        createDealsRepository(apiUrl, isInternetAvailable, this)
    }.bind<DealsRepositoryRemote>()
}

private fun createItemFetcher(scope: org.koin.core.scope.Scope): DefaultItemFetcher {
    return DefaultItemFetcher(repository = scope.get<DealsRepository>())
}

private fun createDealsUseCase(scope: org.koin.core.scope.Scope): DealsUseCaseImpl {
    return DealsUseCaseImpl(repository = scope.get<DealsRepository>())
}

private fun createRemoteDealsRepository(scope: org.koin.core.scope.Scope): DealsRepositoryImpl {
    return DealsRepositoryImpl(
        remoteDS = scope.get<DealsRepositoryRemote>()
    )
}

/**
 * isInternetAvailable is passed through without being called, so connectivity is checked only when
 * the repository invokes it; HttpClient must be defined in the Koin container or resolution fails.
 */
private fun createDealsRepository(
    apiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: org.koin.core.scope.Scope,
): DealsRepositoryRemoteImpl {
    return DealsRepositoryRemoteImpl(
        httpClient = scope.get<HttpClient>(),
        apiUrl = apiUrl,
        isInternetAvailable = isInternetAvailable,
    )
}
