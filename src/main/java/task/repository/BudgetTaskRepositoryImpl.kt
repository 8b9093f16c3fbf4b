/*
 * Serves the ApiDataSource budget task lookups by fetching task details from TaskRemoteDataSource
 * and converting them to domain entities. Both methods take the Result emitted by the remote
 * Single and pass it through one private extension. That extension maps only a Success to
 * TaskDetailResponseEntity and passes a Failure on unchanged.
 */
package task.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import mapper.TaskEntityMapper
import repository.ApiDataSource
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.RemoteTaskDetailResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.TaskDetailResponseEntity
import io.reactivex.rxjava3.core.Single
import tasks.remote.TaskRemoteDataSource

class BudgetTaskRepositoryImpl(private val remoteDataSource: TaskRemoteDataSource) : ApiDataSource {
    override fun getBudgetTasks(budgetId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDataSource.getTaskDetail(budgetId).map { it.toDomainTaskDetail() }
    }

    override fun getBudgetTask(budgetId: Int, taskId: Int): Single<Result<TaskDetailResponseEntity, CustomError>> {
        return remoteDataSource.getBudgetTask(budgetId, taskId).map { it.toDomainTaskDetail() }
    }

    /**
     * TaskEntityMapper runs only for Success. A Failure returns as the same instance, because it
     * carries just the CustomError and needs no conversion.
     */
    private fun Result<RemoteTaskDetailResponseEntity, CustomError>.toDomainTaskDetail() = when (this) {
        is Success -> Success(TaskEntityMapper.toTaskDetail(this.value))
        is Failure -> this
    }
}
