/*
 * Adapts the data-layer task source to the use-case TaskDataSource. It maps data-layer errors to
 * ServiceError.NotUnlinked and converts a successful value to the requested type through
 * Converter, so stream errors and conversion errors both come out as Failure values instead of a
 * failed Single.
 */
package app.usecase

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import repository.TaskDataSource as TaskResultRepository

class TaskRepository(
    private val repository: TaskResultRepository
) : TaskDataSource, Converter {

    override fun <T : Any> fetch(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getTask(taskId)
            .onErrorResumeNext { error ->
                Single.just(
                    Failure(
                        Unexpected(cause = error)
                    )
                )
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> try {
                        // An exception thrown by convert is caught here and emitted as a Failure
                        // rather than an error signal.
                        Success(result.value.convert(type))
                    } catch (ex: Exception) {
                        Failure(ServiceError.NotUnlinked(ex))
                    }
                }
            }

    /**
     * Keeps the data-layer error as the cause, so the original failure can still be reached.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = ServiceError.NotUnlinked(this)
}
