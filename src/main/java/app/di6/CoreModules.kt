/*
 * Wires a Koin module in which one HTTP-backed remote data source feeds four singleton
 * repositories, which in turn feed per-request factories. createAppModule captures the two base
 * URLs and the connectivity check in closures and hands the module to defineModule. defineModule
 * registers each definition under its provider's concrete return type plus one interface via bind.
 * Every provider pulls its single dependency from the resolving scope by interface, so a lookup
 * runs from a factory to a repository singleton, then to TaskRemoteDataSourceImpl, then to
 * HttpClient. Nothing is built until first requested, so the order of declarations does not
 * matter.
 */
package app.di6

import com.bravatec.android.lib.http_client.client.HttpClient
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Returns the module without loading it, so it takes effect only once it is loaded into Koin. The
 * URL strings and the lambda are captured once here, so using different values requires building a
 * new module.
 */
fun createAppModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean
): Module = module(
    createdAtStart = false
) {
    // Passing this, the Module under construction, lets defineModule register definitions outside
    // the DSL lambda.
    defineModule(coreApiUrl, toolsApiUrl, isInternetAvailable, this)
}

/**
 * Within this module each concrete type and each bound interface occurs in exactly one definition,
 * so a scope.get by either resolves to one definition; binding an already used interface again
 * would make two definitions claim the same type.
 */
private fun defineModule(
    coreApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean,
    module: Module
) {
    // Data layer: one shared instance each
    module.single { provideBudgetTaskRepository(this, it) } bind repository.ApiDataSource::class
    // repository.BudgetRepository resolves to ExpenseRepositoryImpl, and the item, list and
    // result-fetcher factories below all receive this one object.
    module.single { provideExpenseRepository(this, it) } bind repository.BudgetRepository::class
    module.single { provideTaskDetailRepository(this, it) } bind repository.TaskDataSource::class
    // repository.TaskRepository is the most shared dependency: twelve factories below resolve it,
    // so all of them receive the same RemoteTaskRepositoryImpl instance.
    module.single { provideRemoteTaskRepository(this, it) } bind repository.TaskRepository::class
    // This is the root of the graph. The four singletons above all resolve TaskRemoteDataSource,
    // so they share this one TaskRemoteDataSourceImpl and the HttpClient it was built with.
    module.single { provideHttpGateway(coreApiUrl, toolsApiUrl, isInternetAvailable, this, it) } bind tasks.remote.TaskRemoteDataSource::class

    // Consumers of the data layer: a new instance per request
    module.factory { provideItemRepository(this, it) } bind app.budget2.ItemRepository::class
    // Several bound interfaces share the simple name TaskRepository, and Koin keys them by class.
    // The package prefix alone keeps the app.tasks2, app.network.results, remote and app.remote
    // bindings apart from repository.TaskRepository.
    module.factory { provideTaskRepository(this, it) } bind app.tasks2.TaskRepository::class
    module.factory { provideDeleteTaskUseCase(this, it) } bind task.deletion.TaskDeleter::class
    module.factory { provideBudgetListRepository(this, it) } bind budget.data.ListFetcher::class
    module.factory { provideResultFetcher(this, it) } bind base.result.ResultFetcher::class
    // For example, two injections of app.network.results.TaskRepository yield two
    // TaskRepositoryImpl objects, both wrapping the single BudgetTaskRepositoryImpl bound to
    // repository.ApiDataSource.
    module.factory { provideNetworkTaskRepository(this, it) } bind app.network.results.TaskRepository::class
    module.factory { provideBudgetTaskSource(this, it) } bind budget2.BudgetTaskSource::class
    module.factory { provideUseCaseTaskRepository(this, it) } bind app.usecase.TaskDataSource::class
    module.factory { provideTaskStoreRepository(this, it) } bind remote.TaskRepository::class
    module.factory { provideTaskApi(this, it) } bind tasks.api.TaskApi::class
    module.factory { provideTaskResultRepository(this, it) } bind app.tasks3.TaskResultSource::class
    module.factory { provideTaskDeleter(this, it) } bind app.task.delete.TaskDeleter::class
    module.factory { provideRemoteTasksRepository(this, it) } bind app.remote.TaskRepository::class
    module.factory { provideResultProvider(this, it) } bind usecase2.ResultProvider::class
    module.factory { provideConvertingFetcher(this, it) } bind app.usecase2.RemoteFetcher::class
    module.factory { provideTaskCreator(this, it) } bind app.task.TaskCreator::class
    module.factory { provideConvertingTaskCreator(this, it) } bind tasks2.TaskCreator::class
    module.factory { provideTaskUseCase(this, it) } bind tasks3.TaskUseCase::class
    module.factory { provideAddTaskUseCase(this, it) } bind app.tasks.addtask.AddTaskUseCase::class
}

/**
 * The first resolution of this singleton also constructs TaskRemoteDataSourceImpl if no earlier
 * lookup has. A null qualifier selects the unqualified definition, and null parameters pass
 * nothing on.
 */
private fun provideRemoteTaskRepository(scope: Scope, params: ParametersHolder): task.repository.RemoteTaskRepositoryImpl {
    return task.repository.RemoteTaskRepositoryImpl(
        scope.get(tasks.remote.TaskRemoteDataSource::class, null, null)
    )
}

private fun provideBudgetTaskSource(scope: Scope, params: ParametersHolder): budget2.BudgetTaskSourceImpl {
    return budget2.BudgetTaskSourceImpl(
        scope.get(repository.ApiDataSource::class, null, null)
    )
}

private fun provideNetworkTaskRepository(scope: Scope, params: ParametersHolder): app.network.results.TaskRepositoryImpl {
    return app.network.results.TaskRepositoryImpl(
        scope.get(repository.ApiDataSource::class, null, null)
    )
}

/**
 * app.usecase.TaskRepository is a concrete class here, bound to app.usecase.TaskDataSource and
 * built over the singleton TaskDetailRepositoryImpl.
 */
private fun provideUseCaseTaskRepository(scope: Scope, params: ParametersHolder): app.usecase.TaskRepository {
    return app.usecase.TaskRepository(
        scope.get(repository.TaskDataSource::class, null, null)
    )
}

private fun provideTaskStoreRepository(scope: Scope, params: ParametersHolder): remote.TaskRepositoryImpl {
    return remote.TaskRepositoryImpl(
        scope.get(repository.TaskDataSource::class, null, null)
    )
}

private fun provideExpenseRepository(scope: Scope, params: ParametersHolder): task.repository.ExpenseRepositoryImpl {
    return task.repository.ExpenseRepositoryImpl(
        scope.get(tasks.remote.TaskRemoteDataSource::class, null, null)
    )
}

private fun provideTaskRepository(scope: Scope, params: ParametersHolder): app.tasks2.TaskRepositoryImpl {
    return app.tasks2.TaskRepositoryImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

/**
 * DeleteTaskUseCase is registered as task.deletion.TaskDeleter. That is a separate definition from
 * app.task.delete.TaskDeleter, though both wrap the same repository.TaskRepository singleton.
 */
private fun provideDeleteTaskUseCase(scope: Scope, params: ParametersHolder): task.deletion.DeleteTaskUseCase {
    return task.deletion.DeleteTaskUseCase(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideTaskApi(scope: Scope, params: ParametersHolder): tasks.api.TaskApiImpl {
    return tasks.api.TaskApiImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideTaskResultRepository(scope: Scope, params: ParametersHolder): app.tasks3.TaskResultRepositoryImpl {
    return app.tasks3.TaskResultRepositoryImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideTaskDeleter(scope: Scope, params: ParametersHolder): app.task.delete.TaskDeleterImpl {
    return app.task.delete.TaskDeleterImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideRemoteTasksRepository(scope: Scope, params: ParametersHolder): app.remote.TaskRepositoryImpl {
    return app.remote.TaskRepositoryImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideResultProvider(scope: Scope, params: ParametersHolder): usecase2.RepositoryResultProvider {
    return usecase2.RepositoryResultProvider(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideConvertingFetcher(scope: Scope, params: ParametersHolder): app.usecase2.ConvertingFetcher {
    return app.usecase2.ConvertingFetcher(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideTaskCreator(scope: Scope, params: ParametersHolder): app.task.TaskCreatorImpl {
    return app.task.TaskCreatorImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideConvertingTaskCreator(scope: Scope, params: ParametersHolder): tasks2.ConvertingTaskCreator {
    return tasks2.ConvertingTaskCreator(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideTaskUseCase(scope: Scope, params: ParametersHolder): tasks3.TaskUseCaseImpl {
    return tasks3.TaskUseCaseImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideAddTaskUseCase(scope: Scope, params: ParametersHolder): app.tasks.addtask.AddTaskUseCaseImpl {
    return app.tasks.addtask.AddTaskUseCaseImpl(
        scope.get(repository.TaskRepository::class, null, null)
    )
}

private fun provideItemRepository(scope: Scope, params: ParametersHolder): app.budget2.ItemRepositoryImpl {
    return app.budget2.ItemRepositoryImpl(
        scope.get(repository.BudgetRepository::class, null, null)
    )
}

private fun provideBudgetListRepository(scope: Scope, params: ParametersHolder): budget.data.BudgetListRepository {
    return budget.data.BudgetListRepository(
        scope.get(repository.BudgetRepository::class, null, null)
    )
}

private fun provideResultFetcher(scope: Scope, params: ParametersHolder): base.result.ResultFetcherImpl {
    return base.result.ResultFetcherImpl(
        scope.get(repository.BudgetRepository::class, null, null)
    )
}

/**
 * This instance backs repository.ApiDataSource. Its two consumers, BudgetTaskSourceImpl and the
 * network TaskRepositoryImpl, share it.
 */
private fun provideBudgetTaskRepository(scope: Scope, params: ParametersHolder): task.repository.BudgetTaskRepositoryImpl {
    return task.repository.BudgetTaskRepositoryImpl(
        scope.get(tasks.remote.TaskRemoteDataSource::class, null, null)
    )
}

/**
 * This is the only provider that takes configuration. The values arrive through the closure in
 * defineModule rather than from the Koin scope, so another module's definitions cannot replace
 * them.
 */
private fun provideHttpGateway(
    coreApiUrl: String,
    toolsApiUrl: String,
    isInternetAvailable: () -> Boolean,
    scope: Scope,
    params: ParametersHolder
): tasks.remote.TaskRemoteDataSourceImpl {
    // HttpClient is the one dependency this module does not define, so Koin throws when this
    // singleton is first resolved unless a loaded module supplies it. The lambda is passed on
    // here, not invoked, so connectivity is checked only when TaskRemoteDataSourceImpl calls it.
    return tasks.remote.TaskRemoteDataSourceImpl(
        scope.get(HttpClient::class, null, null),
        coreApiUrl,
        toolsApiUrl,
        isInternetAvailable
    )
}

/**
 * This instance backs repository.TaskDataSource. Its consumers are the app.usecase and remote task
 * repositories, and each new instance of them shares this object.
 */
private fun provideTaskDetailRepository(scope: Scope, params: ParametersHolder): task.repository.TaskDetailRepositoryImpl {
    return task.repository.TaskDetailRepositoryImpl(
        scope.get(tasks.remote.TaskRemoteDataSource::class, null, null)
    )
}
