/*
 * Builds a Koin module in which one shared location repository, built from an HTTP client, the
 * given URL and a connectivity check, backs both the query and search use cases.
 */
package app.network.di

import remote.locations.RemoteLocationsRepository as LocationsApiService
import com.bravatec.android.lib.http_client.client.HttpClient
import locations.LocationRepository
import org.koin.dsl.bind
import org.koin.dsl.module
import app.location.usecase.LocationsQuery
import app.location.usecase.LocationsQueryImpl
import locations.remote.RemoteLocationsRepository
import location.search.LocationSearchUseCase
import location.search.LocationSearcher

// Koin singletons for the locations data layer, each bound to its interface
fun networkModule(
    apiUrl: String,
    isInternetAvailable: () -> Boolean
) = module {
    single {
        // LocationsApiService is an import alias for remote.locations.RemoteLocationsRepository;
        // the locations.remote class with the same simple name wraps it.
        RemoteLocationsRepository(LocationsApiService(get<HttpClient>(), apiUrl, isInternetAvailable))
    } bind LocationRepository::class
    single { LocationsQueryImpl(get<LocationRepository>()) } bind LocationsQuery::class
    single { LocationSearchUseCase(get<LocationRepository>()) } bind LocationSearcher::class
}
