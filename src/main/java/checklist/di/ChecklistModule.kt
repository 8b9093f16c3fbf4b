package checklist.di

import android.content.Context
import core.di.networkManager
import core.di.startDomainConfig
import app.budget4.BudgetRepository
import app.budget4.BudgetRepositoryImpl
import app.di6.createAppModule
import budget.BudgetListener
import budget.BudgetViewModel
import checklist.usecase.CheckListUpdateUseCase
import checklist.usecase.CheckListUpdateUseCaseImpl
import checklist.usecase.CheckListUseCase
import checklist.usecase.GetCheckListUseCaseImpl
import checklist.viewmodel.CheckListCardViewModel
import checklist.viewmodel.CheckListCardViewModelImpl
import com.bravatec.android.lib.http_client.client.HttpClient
import service.BudgetService
import service.CheckListService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains; and the home screen's cards. The checklist's screens'
 * view models and lists are bound by app/di/selmenix/SelmeNixModule.kt.
 */
fun checklistModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return module {
        includes(createAppModule("${domain.coreUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable })
        // The home screen's checklist and budget cards, on the tools URL (app/di2/AppModules.kt,
        // out of the build, binds them alike).
        single { get<HttpClient>().create(CheckListService::class.java, "${domain.toolsUrl}/") }
        single { get<HttpClient>().create(BudgetService::class.java, "${domain.toolsUrl}/") }
        factory { GetCheckListUseCaseImpl(get()) } bind CheckListUseCase::class
        factory { CheckListUpdateUseCaseImpl(get()) } bind CheckListUpdateUseCase::class
        single { BudgetRepositoryImpl(get()) } bind BudgetRepository::class
        viewModel { CheckListCardViewModelImpl(get(), get(), get()) } bind CheckListCardViewModel::class
    }
}
