package app.tools

import app.action.ActionRepository
import app.action.ActionRepositoryImpl
import app.data.RemoteActionRepository
import app.remote.ToolsDataSource
import app.remote.UserProvider
import app.repository.ToolsRepository
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Builds a Koin module with three singletons, each also bound to a second interface so that both
 * types resolve to one instance. UserProvider receives the API URL and the connectivity check.
 */
fun createNetworkModule(toolsApiUrl: String, isInternetAvailable: () -> Boolean) = module {
    single<UserProvider> {
        // get() resolves the constructor argument from the Koin graph.
        UserProvider(get(), toolsApiUrl, isInternetAvailable)
    } bind ToolsDataSource::class

    single<RemoteActionRepository> {
        RemoteActionRepository(get())
    } bind ToolsRepository::class

    single<ActionRepositoryImpl> {
        ActionRepositoryImpl(get())
    } bind ActionRepository::class
}
