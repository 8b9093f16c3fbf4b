/*
 * Supplies BudgetRepository expense and budget data by wrapping three TaskRemoteDataSource calls.
 * Each method maps the Result emitted by its Single. A Success value goes through TaskEntityMapper
 * and a Failure passes on untouched, so the return types are inferred from those mappings.
 */
package task.repository

import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Success
import mapper.TaskEntityMapper
import repository.BudgetRepository
import tasks.remote.TaskRemoteDataSource

class ExpenseRepositoryImpl (private val remoteDataSource: TaskRemoteDataSource): BudgetRepository {
    override fun getExpenseList() = remoteDataSource.getExpenses().map { result ->
        when (result) {
            is Success -> Success(TaskEntityMapper.toExpenseList(result.value))
            is Failure -> result
        }
    }

    /**
     * Each remote budget is mapped on its own with toExpenseBudget, which keeps the order and size
     * of the list. An empty list stays empty.
     */
    override fun getBudgets() = remoteDataSource.getExpenseBudgets().map { result ->
        when (result) {
            is Success -> Success(result.value.map(TaskEntityMapper::toExpenseBudget))
            is Failure -> result
        }
    }

    /**
     * The title, category and cost are forwarded unchanged, with no checks here, and only the
     * created budget in a Success is mapped.
     */
    override fun createBudget(title: String, categoryId: Int, estimatedCost: Float) = remoteDataSource.createBudget(title, categoryId, estimatedCost).map { result ->
        when (result) {
            is Success -> Success(TaskEntityMapper.toBudget(result.value))
            is Failure -> result
        }
    }
}
