package repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.BudgetEntity
import net.wellavik.libs.core_domain_task.domain.entities.ExpenseListEntity

/**
 * The budget items a task links to (task/repository/ExpenseRepositoryImpl): the list by category,
 * the categories a new item can go to, and a new item.
 */
interface BudgetRepository {
    fun getExpenseList(): Single<Result<ExpenseListEntity, CustomError>>
    fun getBudgets(): Single<Result<List<ExpenseListEntity.Budget>, CustomError>>
    fun createBudget(title: String, categoryId: Int, estimatedCost: Float): Single<Result<BudgetEntity, CustomError>>
}
