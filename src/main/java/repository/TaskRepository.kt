package repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.libs.core_domain_task.domain.entities.PostponedTaskInfoResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskFormEntity
import net.wellavik.libs.core_domain_task.domain.entities.tasklist.TaskListResponseEntity

/**
 * The checklist's tasks (task/repository/RemoteTaskRepositoryImpl): the list, a task's detail
 * and form, creating, updating, completing, reopening and deleting a task, its note (set with
 * [renameTask], cleared with [markTaskCompleted]) and the postponed tasks ([getPostponedInfo], added
 * with [getTaskFlag]).
 */
interface TaskRepository {
    fun getTaskList(): Single<Result<TaskListResponseEntity, CustomError>>
    fun getTaskFlag(): Single<Result<Boolean, CustomError>>
    fun getPostponedInfo(): Single<Result<PostponedTaskInfoResponseEntity, CustomError>>
    fun getTaskDetail(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>>
    fun removeTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun archiveTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun createTask(title: String, description: String?, date: String?, period: Int?, category: Int): Single<Result<TaskEntity, CustomError>>
    fun getTaskForm(): Single<Result<TaskFormEntity, CustomError>>
    fun markTaskCompleted(taskId: Int): Single<Result<Boolean, CustomError>>
    fun restoreTask(taskId: Int): Single<Result<Boolean, CustomError>>
    fun renameTask(text: String, taskId: Int): Single<Result<Boolean, CustomError>>
    fun updateTask(taskId: Int, title: String, description: String?, date: String?, period: Int?, category: Int): Single<Result<TaskEntity, CustomError>>
}
