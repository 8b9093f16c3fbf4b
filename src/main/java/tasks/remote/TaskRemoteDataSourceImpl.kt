/*
 * Implements the task remote data source over HTTP. Each method gets an API interface from
 * httpClient, makes one request and turns the raw Response into a Result. Task, budget and expense
 * calls go to toolsApiUrl through TaskToolsApi, while status changes go to coreApiUrl through
 * TaskStatusApi. Enveloped bodies pass through wrapWithConnectivity and then toFinalResult, which
 * strips the PojoResponse wrapper. Calls whose body is not needed use wrapBooleanWithConnectivity.
 */
package tasks.remote

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import retrofit2.Response
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import io.reactivex.rxjava3.core.Single

/**
 * isInternetAvailable is called each time a request Single is built, not when it is subscribed, so
 * the offline decision is fixed when the method runs.
 */
class TaskRemoteDataSourceImpl(
    val httpClient: HttpClient,
    val coreApiUrl: String,
    val toolsApiUrl: String,
    val isInternetAvailable: () -> Boolean,
) : TaskRemoteDataSource {
    /**
     * httpClient.create is called again on every request, and this class keeps no API instance in
     * a field.
     */
    private fun createTaskApi(): TaskToolsApi =
        httpClient.create(TaskToolsApi::class.java, toolsApiUrl)

    private fun createTaskStatusApi(): TaskStatusApi =
        httpClient.create(TaskStatusApi::class.java, coreApiUrl)

    /**
     * toResult first yields Success(PojoResponse) or a Failure. toFinalResult then replaces the
     * envelope with its response field and leaves a Failure unchanged.
     */
    override fun getTaskList(): Single<Result<RemoteTaskListResponseEntity, CustomError>> =
        createTaskApi().getTaskList()
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    /**
     * Any 2xx status gives Success(true) whatever the body holds, so a Success(false) is never
     * produced here.
     */
    override fun checkTasks(): Single<Result<Boolean, CustomError>> =
        createTaskApi().checkTasks()
            .wrapBooleanWithConnectivity()

    override fun getBudgetTask(budgetId: Int, taskId: Int) =
        createTaskApi().getBudgetTask(budgetId, taskId)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ) = createTaskApi().createTask(title, description, date, period, category)
        .wrapWithConnectivity()
        .map { it.toFinalResult() }

    override fun createBudget(title: String, categoryId: Int, estimatedCost: Float) =
        createTaskApi().createBudget(title, categoryId, estimatedCost)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun getTaskDetail(taskId: Int) =
        createTaskApi().getTaskDetail(taskId)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun addTaskComment(text: String, taskId: Int) =
        createTaskApi().addTaskComment(text, taskId)
            .wrapBooleanWithConnectivity()

    override fun deleteTask(taskId: Int) =
        createTaskApi().deleteTask(taskId)
            .wrapBooleanWithConnectivity()

    override fun getExpenseBudgets() =
        createTaskApi().getExpenseBudgets()
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun getPostponedInfo() =
        createTaskApi().getPostponedInfo()
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun getTaskSnapshot(taskId: Int) =
        createTaskApi().getTaskSnapshot(taskId)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun getCategoryTaskDetail(categoryId: Int, taskId: Int) =
        createTaskApi().getCategoryTaskDetail(categoryId, taskId)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun updateTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int
    ) = createTaskApi().updateTask(taskId, title, description, date, period, category)
        .wrapWithConnectivity()
        .map { it.toFinalResult() }

    /**
     * Status changes use the API on coreApiUrl, not the tools API.
     */
    override fun completeTask(taskId: Int) = setTaskCompletion(taskId, true)

    override fun reopenTask(taskId: Int) = setTaskCompletion(taskId, false)

    override fun getExpenses(): Single<Result<RemoteExpenseListEntity, CustomError>> =
        createTaskApi().getExpenses()
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    /**
     * A null taskId selects the parameterless API call instead of sending a null id. Either result
     * is unwrapped like the other enveloped calls.
     */
    override fun getTaskFormData(taskId: Int?) =
        (taskId?.let { createTaskApi().getTaskFormData(it) } ?: createTaskApi().getTaskFormData())
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    override fun getTaskSummary(taskId: Int) =
        createTaskApi().getTaskSummary(taskId)
            .wrapWithConnectivity()
            .map { it.toFinalResult() }

    // When offline the request is never subscribed and a NoInternet failure is emitted instead.
    private fun <T> Single<Response<T>>.wrapWithConnectivity(): Single<Result<T, CustomError>> =
        if (isInternetAvailable()) map { it.toResult() }
        else Single.just(Failure(NoInternet()))

    /**
     * Only applies to Response<Any>, since the body is discarded and only the status code matters.
     */
    private fun Single<Response<Any>>.wrapBooleanWithConnectivity(): Single<Result<Boolean, CustomError>> =
        if (isInternetAvailable()) map { it.toBooleanResult() }
        else Single.just(Failure(NoInternet()))

    /**
     * The flag becomes the integer status query value, with true giving 1 and false giving 0.
     */
    private fun setTaskCompletion(taskId: Int, completed: Boolean) =
        createTaskStatusApi().updateTaskStatus(taskId, if (completed) 1 else 0)
            .wrapBooleanWithConnectivity()

    /**
     * A 2xx response with a null body becomes a NotFound with no cause. A non-2xx response puts
     * its error body text into a Throwable message; for example, a 401 with body "expired" becomes
     * an Unauthorized whose cause message is "expired".
     */
    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
        if (isSuccessful) body()?.let { Success(it) } ?: Failure(NotFound())
        else Failure(toCustomError(code(), Throwable(errorBody()?.string())))

    private fun Response<Any>.toBooleanResult(): Result<Boolean, CustomError> =
        if (isSuccessful) Success(true)
        else Failure(toCustomError(code(), Throwable(errorBody()?.string())))

    /**
     * A Failure is returned as is, so errors from toResult or from the offline path reach the
     * caller unchanged.
     */
    private fun <T> Result<PojoResponse<T>, out CustomError>.toFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(value.response)
            is Failure -> this
        }

    /**
     * Only 400, 401 and 404 have their own types, so any other code, such as 403 or 500, becomes
     * Unexpected.
     */
    private fun toCustomError(code: Int, exception: Throwable): CustomError =
        when (code) {
            400 -> BadRequest(cause = exception)
            401 -> Unauthorized(cause = exception)
            404 -> NotFound(cause = exception)
            else -> Unexpected(cause = exception)
        }
}
