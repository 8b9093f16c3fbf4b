package tasks.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteBudgetEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteExpenseListEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemotePostponedTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.taskformdata.RemoteTaskFormResponseEntity
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.tasklist.RemoteTaskListResponseEntity
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The checklist's calls on the tools API (toolsApiUrl): the task list, a task's detail and what
 * links to it (note, budget, vendor category), the task form, the postponed tasks and the budget
 * items a task can be linked to. Named as TaskRemoteDataSourceImpl calls them; a changed task or
 * link answers with the task's detail as it now stands.
 */
interface TaskToolsApi {

    @GET("checklist/home")
    fun getTaskList(): Single<Response<PojoResponse<RemoteTaskListResponseEntity>>>

    /** Adds the postponed tasks to the checklist. */
    @POST("checklist/postponed")
    fun checkTasks(): Single<Response<Any>>

    @GET("checklist/postponed")
    fun getPostponedInfo(): Single<Response<PojoResponse<RemotePostponedTaskInfoResponseEntity>>>

    @GET("checklist/task/{taskId}")
    fun getTaskSnapshot(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @GET("checklist/taskform")
    fun getTaskFormData(): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    @GET("checklist/taskform")
    fun getTaskFormData(@Query("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskFormResponseEntity>>>

    @FormUrlEncoded
    @POST("checklist/task")
    fun createTask(
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") period: Int?,
        @Field("category") category: Int,
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    @FormUrlEncoded
    @PUT("checklist/task/{taskId}")
    fun updateTask(
        @Path("taskId") taskId: Int,
        @Field("title") title: String,
        @Field("description") description: String?,
        @Field("date") date: String?,
        @Field("period") period: Int?,
        @Field("category") category: Int,
    ): Single<Response<PojoResponse<RemoteTaskResponseEntity>>>

    @DELETE("checklist/task/{taskId}")
    fun deleteTask(@Path("taskId") taskId: Int): Single<Response<Any>>

    /** The task's note; an empty text clears it. */
    @FormUrlEncoded
    @PUT("checklist/task/{taskId}/note")
    fun addTaskComment(@Field("note") text: String, @Path("taskId") taskId: Int): Single<Response<Any>>

    /** Links a budget item to the task. */
    @PUT("checklist/task/{taskId}/budget/{budgetId}")
    fun getBudgetTask(
        @Path("budgetId") budgetId: Int,
        @Path("taskId") taskId: Int,
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /** Unlinks the task's budget item. */
    @DELETE("checklist/task/{taskId}/budget")
    fun getTaskDetail(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /** Links a vendor category to the task. */
    @PUT("checklist/task/{taskId}/vendorCategory/{categoryId}")
    fun getCategoryTaskDetail(
        @Path("categoryId") categoryId: Int,
        @Path("taskId") taskId: Int,
    ): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    /** Unlinks the task's vendor category. */
    @DELETE("checklist/task/{taskId}/vendorCategory")
    fun getTaskSummary(@Path("taskId") taskId: Int): Single<Response<PojoResponse<RemoteTaskDetailResponseEntity>>>

    @GET("checklist/expenses")
    fun getExpenses(): Single<Response<PojoResponse<RemoteExpenseListEntity>>>

    @GET("checklist/expenses/categories")
    fun getExpenseBudgets(): Single<Response<PojoResponse<List<RemoteExpenseListEntity.Budget>>>>

    @FormUrlEncoded
    @POST("checklist/expenses")
    fun createBudget(
        @Field("title") title: String,
        @Field("categoryId") categoryId: Int,
        @Field("estimatedCost") estimatedCost: Float,
    ): Single<Response<PojoResponse<RemoteBudgetEntity>>>
}
