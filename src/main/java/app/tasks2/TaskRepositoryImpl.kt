/*
 * Adds a task by delegating to the data repository's renameTask with the same text and id. Every
 * outcome is then reshaped: an error signal first becomes a Failure holding Unexpected. Any
 * failure's error is then wrapped in AddTaskError.NotAdded, while successes pass through
 * unchanged.
 */
package app.tasks2

import repository.TaskRepository as TaskDataRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class TaskRepositoryImpl(
    private val repository: TaskDataRepository,
) : TaskRepository {
    override fun addTask(
        text: String,
        taskId: Int,
    ): Single<Result<Boolean, ErrorResponse>> {
        // Because map runs after onErrorResumeNext, a stream error converted to Unexpected is also
        // wrapped as NotAdded, so callers see failures as values rather than error signals.
        return repository.renameTask(text, taskId)
            .onErrorResumeNext { unexpectedFailure(it) }
            .map { it.mapCustomErrors() }
    }

    private fun unexpectedFailure(it: Throwable): Single<Result<Boolean, CustomError>> {
        return Single.just(Failure(Unexpected(cause = it)))
    }

    private fun Result<Boolean, CustomError>.mapCustomErrors(): Result<Boolean, ErrorResponse> {
        return when (this) {
            is Success -> {
                this
            }

            is Failure -> {
                Failure(
                    error = error.toUseCaseError(),
                )
            }
        }
    }

    private fun CustomError.toUseCaseError(): ErrorResponse {
        // The original custom error becomes the cause of NotAdded, so its details remain
        // reachable.
        return AddTaskError.NotAdded(this)
    }
}
