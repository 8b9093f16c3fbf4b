package repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity

/**
 * A task's vendor category (task/repository/TaskDetailRepositoryImpl): [getTaskByCategory] links
 * one, [getTask] unlinks it; both answer with the task's detail.
 */
interface TaskDataSource {
    fun getTask(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun getTaskByCategory(taskId: Int, categoryId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
}
