/*
 * Backs the add-expense screen: it keeps the chosen category, validates input, and runs category
 * loading and expense saving as RxJava Single pipelines. Each pipeline turns any thrown error into
 * a Failure result, maps the result to a ViewState on the IO side, and sets it on the main thread.
 * That LiveData also carries validation errors, loading and selection states. Subscriptions are
 * held in compositeDisposable and disposed in onCleared.
 */
package checklist.expense

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.budget2.AddItemError
import app.budget2.ItemRepository
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import budget.data.ListFetcher
import budget.data.RepositoryError
import checklist.expense.state.ExpenseFailure
import checklist.expense.state.ExpenseSelection
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.Budget
import net.wellavik.planner.multi.checklist.presentation.fragments.addnewexpense.model.ExpenseCategory
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

open class AddNewExpenseViewModel(
    private val getCategoriesUC: ListFetcher,
    private val saveExpenseUC: ItemRepository,
) : ViewModel(), AddNewExpenseView, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on the first getViewState call, and every state from every method goes through this
     * one LiveData.
     */
    private val viewState: Lazy<MutableLiveData<ViewState>> = lazy {
        MutableLiveData()
    }

    /**
     * Set by selectCategory. saveExpense reads it through the open getSelectedCategory, so a
     * subclass can supply another selection.
     */
    private var selectedCategory: ExpenseCategory? = null

    //Validate expense data
    fun validateExpense(
        title: String,
        estimatedCost: Float,
        category: Int,
    ): ArrayList<ExpenseFailure> {
        // All three checks run, so one call can report several failures: a title of "", a cost of
        // 0f and a category of -1 yield three errors, in that order.
        val errors = ArrayList<ExpenseFailure>()
        if (title.isEmpty()) {
            errors.add(ExpenseFailure.InvalidDescription())
        }
        if (estimatedCost <= 0f) {
            errors.add(ExpenseFailure.InvalidEstimatedCost())
        }
        // saveExpense passes the budget id here and uses -1 when nothing is selected, so any id of
        // 0 or more passes.
        if (category < 0) {
            errors.add(ExpenseFailure.CategoryNotSelected())
        }

        return errors
    }

    override fun saveExpense(title: String, estimatedCost: Float) {
        // With no selected category the id becomes -1, which validateExpense reports as
        // CategoryNotSelected.
        val budgetId = getSelectedCategory()?.budgetId ?: -1
        //Validate expense data
        val errors = validateExpense(title, estimatedCost, budgetId)
        // Invalid input returns after posting MultipleErrors, so the repository is not called.
        if (errors.isNotEmpty()) {
            getViewState().postValue(ViewState.MultipleErrors(errors))
            return
        }

        getViewState().postValue(ViewState.Loading)
        // onErrorResumeNext turns any thrown error into Failure(AddItemError.NotAdded), so the
        // subscriber only ever receives a Result. The map step runs before observeOn, and the
        // final state is set on the main scheduler.
        saveExpenseUC.addItem(title, budgetId, estimatedCost, Budget::class)
            .onErrorResumeNext(::failureFromExpense)
            .subscribeOn(ioScheduler)
            .map(::toExpenseViewState)
            .observeOn(mainScheduler)
            .subscribe { response -> postExpenseState(response) }
            .addTo(compositeDisposable)
    }

    override fun selectCategory(value: ExpenseCategory?) {
        this.selectedCategory = value
        // A null value clears the selection, and the posted state then wraps null.
        getViewState().postValue(ViewState.Content(ExpenseSelection.ExpenseCategorySelected(value)))
    }

    open fun getSelectedCategory(): ExpenseCategory? = selectedCategory

    override fun getViewState(): MutableLiveData<ViewState> = viewState.value

    override fun loadCategories() {
        // Same pipeline shape as saveExpense. A thrown fetch error becomes
        // RepositoryError.NotFound, which toViewModelError turns into CategoriesNotFound.
        getCategoriesUC.fetchList(ExpenseCategory::class)
            .onErrorResumeNext(::failureFromCategories)
            .subscribeOn(ioScheduler)
            .map(::toCategoriesViewState)
            .observeOn(mainScheduler)
            .subscribe { response -> postViewState(response) }
            .addTo(compositeDisposable)
    }

    private fun failureFromCategories(ex: Throwable): SingleSource<Result<List<ExpenseCategory>, ErrorResponse>> {
        val error = RepositoryError.NotFound(ex)
        return Single.just(Failure(error))
    }

    private fun toCategoriesViewState(result: Result<List<ExpenseCategory>, ErrorResponse>): ViewState {
        val viewState: ViewState
        when (result) {
            is Failure -> {
                viewState = ViewState.Error(toViewModelError(result.error as ErrorResponse))
            }
            is Success -> {
                viewState = ViewState.Content(result.value)
            }
        }
        return viewState
    }

    private fun failureFromExpense(ex: Throwable): SingleSource<Result<Budget, ErrorResponse>> {
        val error = AddItemError.NotAdded(ex)
        return Single.just(Failure(error))
    }

    private fun toExpenseViewState(result: Result<Budget, ErrorResponse>): ViewState {
        val viewState: ViewState
        when (result) {
            is Failure -> {
                viewState = ViewState.Error(toViewModelError(result.error as ErrorResponse))
            }
            is Success -> {
                viewState = ViewState.Content(result.value)
            }
        }
        return viewState
    }

    private fun postViewState(viewState: ViewState) {
        // Setting value directly needs the main thread, which observeOn(mainScheduler) provides
        // for both subscribers.
        getViewState().value = viewState
    }

    private fun postExpenseState(viewState: ViewState) {
        getViewState().value = viewState
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing keeps in-flight loads and saves from setting state after the ViewModel is
        // cleared.
        compositeDisposable.dispose()
    }

    private fun toViewModelError(error: ErrorResponse): ErrorResponse {
        // RepositoryError.NotFound and AddItemError.NotAdded, the types the fallback mappers
        // create, become screen failures. Any other ErrorResponse passes through unchanged.
        return when (error) {
            is RepositoryError.NotFound -> ExpenseFailure.CategoriesNotFound(error)
            is AddItemError.NotAdded -> ExpenseFailure.NotSaved(error)
            else -> error
        }
    }
}
