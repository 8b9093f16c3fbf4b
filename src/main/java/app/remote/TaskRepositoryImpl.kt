/*
 * Fetches a task through the data repository and converts its payload to the requested class,
 * folding every outcome into a Result. Stream errors become Unexpected failures, each Failure has
 * its error rewritten by toUseCaseError, and a conversion that throws becomes NotFound, so
 * upstream errors reach subscribers as Failure values.
 */
package app.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import repository.TaskRepository as TaskDataRepository
import io.reactivex.rxjava3.core.Single

class TaskRepositoryImpl(
    private val repository: TaskDataRepository
) : TaskRepository, Converter {

    override fun <T : Any> fetchTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getTaskDetail(taskId)
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(error = ServiceError.NotFound(e))
                    }
                }
            }
    }

    /**
     * The when has only an else branch, so every CustomError, including the Unexpected produced
     * from stream errors, becomes NotFound with its cause kept.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            else -> ServiceError.NotFound(cause = cause)
        }
    }
}
