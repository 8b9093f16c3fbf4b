package repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/**
 * A task's budget item (task/repository/BudgetTaskRepositoryImpl): [getBudgetTask] links one,
 * [getBudgetTasks] unlinks the task's; both answer with the task's detail.
 */
interface ApiDataSource {
    fun getBudgetTasks(budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun getBudgetTask(budgetId: Int, taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
}
