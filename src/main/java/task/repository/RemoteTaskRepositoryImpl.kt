/*
 * Serves TaskRepository over TaskRemoteDataSource and turns remote task responses into domain
 * entities. Most methods map the Result emitted by a Single. A Success value goes through
 * TaskEntityMapper, and a Failure is either reused or rebuilt around the same error. Several
 * methods return the data source call directly with no mapping, so their types come from the data
 * source. getPostponedInfo uses the Converter interface instead of the mapper, and createTask and
 * updateTask share one private extension for their responses.
 */
package task.repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.interfaces.Converter
import mapper.TaskEntityMapper
import repository.TaskRepository
import net.wellavik.libs.core_domain_task.data.datasources.remote_task.model.task.RemoteTaskResponseEntity
import net.wellavik.libs.core_domain_task.domain.entities.PostponedTaskInfoResponseEntity
import io.reactivex.rxjava3.core.Single
import tasks.remote.TaskRemoteDataSource

class RemoteTaskRepositoryImpl(private val remoteDataSource: TaskRemoteDataSource) : TaskRepository, Converter {
    /**
     * The Failure is rebuilt from response.error instead of reused, so the caller gets the same
     * CustomError in a new Failure.
     */
    override fun getTaskList() = remoteDataSource.getTaskList().map { response ->
        when (response) {
            is Success -> Success(TaskEntityMapper.toTaskList(response.value))
            is Failure -> Failure(response.error)
        }
    }

    /**
     * Returned unmapped, so the result type is whatever checkTasks declares.
     */
    override fun getTaskFlag() = remoteDataSource.checkTasks()

    /**
     * Each emitted response goes through Converter.convert toward
     * PostponedTaskInfoResponseEntity; how a failed conversion surfaces depends on convert.
     */
    override fun getPostponedInfo(): Single<Result<PostponedTaskInfoResponseEntity, CustomError>> {
        return remoteDataSource.getPostponedInfo().map { response ->
            response.convert(PostponedTaskInfoResponseEntity::class)
        }
    }

    override fun getTaskDetail(taskId: Int) = remoteDataSource.getTaskSnapshot(taskId).map { response ->
        when (response) {
            is Success -> Success(TaskEntityMapper.toTaskDetail(response.value))
            is Failure -> Failure(response.error)
        }
    }

    /**
     * Removing calls deleteTask and archiving calls completeTask, each with the id unchanged and
     * the result unmapped.
     */
    override fun removeTask(taskId: Int) = remoteDataSource.deleteTask(taskId)

    override fun archiveTask(taskId: Int) = remoteDataSource.completeTask(taskId)

    /**
     * The optional description, date and period are passed through as given, nulls included.
     */
    override fun createTask(title: String, description: String?, date: String?, period: Int?, category: Int) =
        remoteDataSource.createTask(title, description, date, period, category).map { response ->
            response.toTaskResponseResult()
        }

    override fun getTaskForm() = remoteDataSource.getTaskFormData().map { response ->
        when (response) {
            is Success -> Success(TaskEntityMapper.toTaskForm(response.value))
            is Failure -> Failure(response.error)
        }
    }

    /**
     * Sends an empty comment text with the id through addTaskComment, the same call renameTask
     * makes with caller text.
     */
    override fun markTaskCompleted(taskId: Int) = remoteDataSource.addTaskComment("", taskId)

    /**
     * Delegates to reopenTask and returns its result unmapped.
     */
    override fun restoreTask(taskId: Int) = remoteDataSource.reopenTask(taskId)

    override fun renameTask(text: String, taskId: Int) = remoteDataSource.addTaskComment(text, taskId)
    override fun updateTask(taskId: Int, title: String, description: String?, date: String?, period: Int?, category: Int) =
        remoteDataSource.updateTask(taskId, title, description, date, period, category).map { response ->
            response.toTaskResponseResult()
        }

    /**
     * Used by createTask and updateTask. A Success is mapped through TaskEntityMapper.toTask, and
     * a Failure returns as the same instance.
     */
    private fun Result<RemoteTaskResponseEntity, CustomError>.toTaskResponseResult() = when (this) {
        is Success -> Success(TaskEntityMapper.toTask(value))
        is Failure -> this
    }
}
