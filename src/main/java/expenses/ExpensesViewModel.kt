/*
 * Loads the expense list through the injected fetcher and publishes Loading, Content or Error view
 * states. loadExpenses posts Loading and runs the fetch on the io scheduler. It converts the
 * result with mapResult and delivers it on the main scheduler. Subscriptions share one disposable
 * container, which is disposed in onCleared.
 */
package expenses

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import app.expenses.bridge.CategoryItem
import app.expenses.bridge.ExpenseListBridge
import app.expenses.bridge.HeaderBridge
import base.result.ErrorResult
import base.result.ResultFetcher
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.ViewState
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import net.wellavik.planner.multi.checklist.presentation.fragments.relatedexpense.models.expense.ExpenseList

open class ExpensesViewModel(
    private val getExpenseListUseCase: ResultFetcher
) : ViewModel(), ExpensesViewContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {

    /**
     * Created on first access; the view and loadExpenses share this one instance.
     */
    override val viewState: MutableLiveData<ViewState> by lazy { createLiveData() }

    private fun createLiveData(): MutableLiveData<ViewState> {
        return MutableLiveData()
    }

    /**
     * Success becomes Content built from the bridged header and categories. Failure becomes Error
     * after screen-specific error mapping.
     */
    private fun mapResult(result: Result<ExpenseList, ErrorResponse>): ViewState {
        return when (result) {
            is Failure -> ViewState.Error(result.error.toViewModelError())
            is Success -> {
                val bridge = result.value.toBridge()
                ViewState.Content(ExpensesState.ExpensesReceived(bridge.header, bridge.categories))
            }
        }
    }

    private fun setViewState(state: ViewState) {
        viewState.value = state
    }

    /**
     * Turns a thrown error into an Unexpected failure, so the stream emits a Result instead of
     * ending with an error.
     */
    private fun Throwable.toFailureSingle() =
        Single.just<Result<ExpenseList, ErrorResponse>>(Failure(ErrorResponse.Unexpected(this)))

    /**
     * Only NotFoundError is rewrapped, with the original kept as its cause; any other error passes
     * through unchanged.
     */
    private fun ErrorResponse.toViewModelError(): ErrorResponse {
        return when (this) {
            is ErrorResult.NotFoundError -> ExpensesErrorResponse.NotFound(this)
            else -> this
        }
    }

    fun ExpenseList.toBridge(): ExpenseListBridge {
        return ExpenseListBridge(
            header = HeaderBridge(title, subtitle, linkTitle),
            categories = categories.map(::CategoryItem)
        )
    }

    override fun onCleared() {
        super.onCleared()
        compositeDisposable.dispose()
    }

    override fun loadExpenses() {
        // postValue can be called from any thread; the final state is later set with value on the
        // main scheduler.
        viewState.postValue(ViewState.Loading)

        getExpenseListUseCase(ExpenseList::class)
            .onErrorResumeNext { error: Throwable -> error.toFailureSingle() }
            .subscribeOn(ioScheduler)
            .map { mapResult(it) }
            .observeOn(mainScheduler)
            .subscribe { setViewState(it) }
            .addTo(compositeDisposable)
    }
}
