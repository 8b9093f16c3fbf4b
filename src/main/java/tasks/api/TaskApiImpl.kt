/*
 * Completes a task by archiving it through the repository and turns every error, whether thrown or
 * returned, into a use-case error result.
 */
package tasks.api

import app.errors2.toUseCaseError
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import repository.TaskRepository
import io.reactivex.rxjava3.core.Single

class TaskApiImpl(private val repository: TaskRepository) : TaskApi {

    /**
     * Because recovery runs before the map, an Unexpected failure built from a thrown exception
     * also passes through toUseCaseError, so callers never see a raw repository error.
     */
    override fun completeTask(taskId: Int): Single<Result<Boolean, ErrorResponse>> =
        repository.archiveTask(taskId)
            // Recovers from any error with an unexpected failure
            .onErrorResumeNext { exception -> exception.toFailure() }
            // Maps repository errors to use-case errors
            .map { result -> result.mapFailure() }

    private fun Throwable.toFailure() =
        Single.just(Failure(Unexpected(cause = this)))

    private fun Result<Boolean, CustomError>.mapFailure() =
        when (this) {
            is Failure -> Failure(error.toUseCaseError())
            is Success -> this
        }
}
