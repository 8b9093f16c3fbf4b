/*
 * Declares the remote operations for tasks, budgets and expenses. Each one returns an RxJava
 * Single that emits a Result holding either the decoded response entity or a CustomError.
 * Operations that only report whether the server accepted a change use Boolean as the success
 * type. The request runs when the caller subscribes to the Single.
 */
package tasks.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponedTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import io.reactivex.rxjava3.core.Single

interface TaskRemoteDataSource {
    fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>>
    /**
     * Boolean operations report only acceptance, and the value carries no further data from the
     * response.
     */
    fun checkTasks(): Single<Result<Boolean, CustomError>>
    fun getBudgetTask(budgetId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun createTask(title: String, description: String?, date: String?, period: Int?, category: Int): Single<Result<RemoteTaskResponseEntity, CustomError>>
    fun createBudget(title: String, categoryId: Int, estimatedCost: Float): Single<Result<RemoteBudgetEntity, CustomError>>
    fun getTaskDetail(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun addTaskComment(text: String, taskId: Int): Single<Result<Boolean, CustomError>>
    fun deleteTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun getExpenseBudgets(): Single<Result<List<RemoteExpenseListEntity.Budget>, CustomError>>
    fun getPostponedInfo(): Single<Result<RemotePostponedTaskInfoResponseEntity, CustomError>>
    fun getTaskSnapshot(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    fun getCategoryTaskDetail(categoryId: Int, taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
    /**
     * Takes the same fields as createTask, plus the id of the task to change.
     */
    fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ): Single<Result<RemoteTaskResponseEntity, CustomError>>
    /**
     * completeTask and reopenTask are the two directions of one status change on the same task id.
     */
    fun completeTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun reopenTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun getExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>>
    /**
     * A null id, which is the default, asks for form data not tied to any task. Implementations
     * inherit this default and cannot restate it in their overrides.
     */
    fun getTaskFormData(taskId: Int? = null): Single<Result<RemoteTaskFormResponseEntity, CustomError>>
    fun getTaskSummary(taskId: Int): Single<Result<RemoteTaskDetailResponseEntity, CustomError>>
}
