package tasks.remote

import http.Response
import httpapi.Endpoint
import httpapi.Path
import httpapi.Query
import io.reactivex.rxjava3.core.Single

interface TaskStatusApi {
    /**
     * This endpoint is served from coreApiUrl, and a status of 1 marks the task complete while 0
     * reopens it.
     */
    @Endpoint("tools/main/tasks/{taskId}")
    fun updateTaskStatus(@Path("taskId") taskId: Int, @Query("status") status: Int): Single<Response<Any>>
}
