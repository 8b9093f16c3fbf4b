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
import checklist.expense.AddNewExpenseView
import checklist.expense.AddNewExpenseViewModel
import checklist.taskview.ManageTaskView
import checklist.taskview.ManageTaskViewModel
import norlaza.NorlaZaContract
import adapters.ReviewState
import expenses.ExpensesViewContract
import expenses.ExpensesViewModel
import norlaza.NorlaZaViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * The checklist's Koin module: its data layer (app/di6/CoreModules.kt) on the API's core and
 * tools URLs, which the app's start builds from the environment settings (a subdomain, or a whole
 * origin) else the production subdomains; and its view models, bound as
 * app/di/selmenix/SelmeNixModule.kt binds them (that file stays out of the build: it also names
 * view models and adapters of other areas).
 */
fun checklistModule(context: Context): Module {
    val domain = startDomainConfig(context)
    val network = networkManager(context)
    return module {
        includes(createAppModule("${domain.coreUrl}/", "${domain.toolsUrl}/") { network.isInternetAvailable })
        viewModel { ManageTaskViewModel(get(), get(), get()) } bind ManageTaskView::class
        viewModel { AddNewExpenseViewModel(get(), get()) } bind AddNewExpenseView::class
        viewModel { NorlaZaViewModel(get(), get()) } bind NorlaZaContract::class
        // The home screen's checklist and budget cards, on the tools URL (app/di2/AppModules.kt,
        // out of the build, binds them alike).
        single { get<HttpClient>().create(CheckListService::class.java, "${domain.toolsUrl}/") }
        single { get<HttpClient>().create(BudgetService::class.java, "${domain.toolsUrl}/") }
        factory { GetCheckListUseCaseImpl(get()) } bind CheckListUseCase::class
        factory { CheckListUpdateUseCaseImpl(get()) } bind CheckListUpdateUseCase::class
        single { BudgetRepositoryImpl(get()) } bind BudgetRepository::class
        viewModel { CheckListCardViewModelImpl(get(), get(), get()) } bind CheckListCardViewModel::class
        viewModel { BudgetViewModel(get(), get()) } bind BudgetListener::class
        // The search tasks dialog's view model (on the tasks it is given) and results; the expense
        // picker's view model and list.
        viewModel { checklist.view.ChecklistViewModel(it.get(), get(), get(), get()) } bind checklist.view.ChecklistPresenter::class
        viewModel { ExpensesViewModel(get()) } bind ExpensesViewContract::class
        // The checklist list's view model (app/di/selmenix/SelmeNixModule.kt binds it alike).
        viewModel { checklist.state.ChecklistViewModel(get(), get(), get(), get(), get()) } bind checklist.state.TasksViewModel::class
        factory { ReviewState() }
        factory { app.checklist.searchtasks.adapter.SheetState() }
        // The task detail's view model (app/di/selmenix/SelmeNixModule.kt binds it alike), its shared
        // events on the app's shared view model (app/di7), and the deals it shows and subscribes to,
        // bound as app/di13/ApiModule.kt (out of the build) binds them, on the core URL.
        viewModel {
            checklist.taskdetail2.TaskDetailViewModel(
                get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(),
                get<app.messages.viewmodel.MessagesViewState>() as app.contract.AppViewModelContract,
            )
        } bind checklist.taskdetail2.TaskDetailView::class
        // The task detail screen's lists (saved vendors, articles, recommended vendors, deals).
        factory { app.vendor.adapter.VendorAdapter() }
        factory { app.vendor.adapter.ArticleAdapter() }
        factory { app.vendor.adapter.RecommendedVendorAdapter() }
        factory { app.vendor.adapter.DealAdapter() }
        single { deals.DealsRepositoryImpl(get(), "${domain.coreUrl}/") { network.isInternetAvailable } } bind deals.DealsRepository::class
        single { deals.data.DealsRepositoryImpl(get()) } bind app.deals3.DealsRepository::class
        factory { app.domain.item.DefaultItemFetcher(get()) } bind app.domain.item.ItemFetcher::class
        factory { app.deals4.DealsUseCaseImpl(get()) } bind app.deals4.DealsUseCase::class
    }
}
