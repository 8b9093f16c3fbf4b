package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.TaskData
import net.wellavik.data.network.models.homescreen.UpdatedTaskData
import retrofit2.http.PUT
import retrofit2.http.GET
import retrofit2.http.Path

/** The API of the home screen's checklist card: its tasks, and completing one of them. */
interface CheckListService {
    @GET("checklist/card")
    fun checkList(): Single<TaskData>

    @PUT("checklist/card/tasks/{id}")
    fun completeTask(@Path("id") id: Int): Single<UpdatedTaskData>
}
