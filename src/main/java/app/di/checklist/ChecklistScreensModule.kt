/*
 * Declares a Koin module for the checklist screens. Adapters and state holders are factories, so
 * each lookup builds a new instance. Each view model is registered through the viewModel DSL and
 * also bound to its view or contract interface, so screens can request it by that type. Most
 * constructor arguments are resolved from other modules by type with get().
 */
package app.di.checklist

import app.vendor.adapter.ArticleAdapter
import app.vendor.adapter.DealAdapter
import app.vendor.adapter.RecommendedVendorAdapter
import app.vendor.adapter.VendorAdapter
import checklist.expense.AddNewExpenseView
import checklist.expense.AddNewExpenseViewModel
import checklist.state.ChecklistViewModel
import checklist.state.TasksViewModel
import checklist.taskdetail2.TaskDetailView
import checklist.taskdetail2.TaskDetailViewModel
import checklist.taskview.ManageTaskView
import checklist.taskview.ManageTaskViewModel
import checklist.view.ChecklistPresenter
import expenses.ExpensesViewContract
import expenses.ExpensesViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.bind
import org.koin.dsl.module
import postponedtasks.PostponedTasksContract
import postponedtasks.PostponedTasksViewModel
import adapters.ReviewState
import app.checklist.searchtasks.adapter.SheetState

val checklistScreensModule = module {

    // Binding each adapter to its own class adds no extra lookup type. SheetState below has no
    // bind and is found by that same concrete type.
    factory { VendorAdapter() } bind VendorAdapter::class
    factory { ArticleAdapter() } bind ArticleAdapter::class
    factory { DealAdapter() } bind DealAdapter::class
    factory { RecommendedVendorAdapter() } bind RecommendedVendorAdapter::class
    factory { ReviewState() } bind ReviewState::class
    factory { SheetState() }
    // The fourteen plain get() calls resolve by each constructor parameter's type, in order. The
    // last argument is looked up as MessagesViewState and cast, so creation throws
    // ClassCastException if that instance does not implement AppViewModelContract.
    viewModel {
        TaskDetailViewModel(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            get<app.messages.viewmodel.MessagesViewState>() as app.contract.AppViewModelContract
        )
    } bind TaskDetailView::class
    // The named arguments only label the parameters; each get() still resolves by the declared
    // type of that parameter.
    viewModel {
        ChecklistViewModel(
            taskList = get(),
            actions = get(),
            reopener = get(),
            taskDeleter = get(),
            analytics = get()
        )
    } bind TasksViewModel::class
    viewModel { ManageTaskViewModel(get(), get(), get()) } bind ManageTaskView::class
    viewModel { AddNewExpenseViewModel(get(), get()) } bind AddNewExpenseView::class
    viewModel { ExpensesViewModel(get()) } bind ExpensesViewContract::class
    // This class is written fully qualified because a different ChecklistViewModel from
    // checklist.state is imported. component1() reads from the parameters the caller supplies, so
    // a request without them fails.
    viewModel {
        checklist.view.ChecklistViewModel(
            // list passed as the first injection parameter
            it.component1(),
            completeTaskUseCase = get(),
            incompleteTaskUseCase = get(),
            sharedEvents = get()
        )
    } bind ChecklistPresenter::class
    viewModel { PostponedTasksViewModel(get(), get()) } bind PostponedTasksContract::class
}
