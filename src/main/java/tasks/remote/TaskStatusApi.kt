/*
 * Declares the PUT request that sets a task's status, using a path id and a status query value.
 */
package tasks.remote

import retrofit2.Response
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface TaskStatusApi {
    @PUT("tools/main/tasks/{taskId}")
    fun updateTaskStatus(@Path("taskId") taskId: Int, @Query("status") status: Int): Single<Response<Any>>
}
