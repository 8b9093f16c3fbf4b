/*
 * Serves TaskDataSource task detail lookups from TaskRemoteDataSource. Each method emits a remote
 * detail Result, and one private extension converts it. That extension maps a Success through
 * TaskEntityMapper.toTaskDetail and passes a Failure on unchanged.
 */
package task.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import mapper.TaskEntityMapper
import repository.TaskDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import io.reactivex.rxjava3.core.Single
import tasks.remote.TaskRemoteDataSource

class TaskDetailRepositoryImpl(private val remoteDataSource: TaskRemoteDataSource) : TaskDataSource {
    override fun getTask(taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDataSource.getTaskSummary(taskId).map { it.toDomainTaskResult() }
    }

    override fun getTaskByCategory(taskId: Int, categoryId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        // getCategoryTaskDetail takes categoryId first, so the arguments are swapped relative to
        // this method's own order. Passing them in declared order would send the task id as the
        // category.
        return remoteDataSource.getCategoryTaskDetail(categoryId, taskId).map { it.toDomainTaskResult() }
    }

    /**
     * The mapper runs only on Success, and a Failure returns as the same instance.
     */
    private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainTaskResult() = when (this) {
        is Success -> Success(TaskEntityMapper.toTaskDetail(this.value))
        is Failure -> this
    }
}
