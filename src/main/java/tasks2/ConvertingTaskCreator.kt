/*
 * Creates a task by passing its fields to the repository's updateTask, then turns the emitted
 * Result into one holding the caller's requested type. Errors thrown in the stream become
 * Failure(Unexpected), so they pass through the same conversion as failures reported by the
 * repository.
 */
package tasks2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import repository.TaskRepository

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class ConvertingTaskCreator(
    private val repository: TaskRepository,
) : TaskCreator, Converter {
    private fun CustomError.toUseCaseError(): ErrorResponse =
        UpdateError.NotUpdated(cause = this)

    override fun <T : Any> createTask(
        taskId: Int,
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {
        return repository.updateTask(taskId, title, description, date, period, category)
            .onErrorResumeNext { err ->
                val unexpected = Unexpected(cause = err)
                // The Failure reaches the map below, where toUseCaseError wraps it as
                // UpdateError.NotUpdated.
                Single.just(Failure(unexpected))
            }
            .map { result -> convertResult(type, result) }
    }

    private fun <T : Any> convertResult(
        type: KClass<T>,
        result: Result<Any, CustomError>,
    ): Result<T, ErrorResponse> {
        return when (result) {
            is Success -> {
                try {
                    // Uses the Converter's convert to turn the value into the requested type.
                    val newValue = result.value.convert(type)
                    Success(newValue)
                } catch (ex: Exception) {
                    // If convert throws, the exception itself becomes the cause.
                    Failure(
                        error = UpdateError.NotUpdated(cause = ex)
                    )
                }
            }

            is Failure -> {
                // Repository errors keep their CustomError as the cause.
                Failure(
                    error = result.error.toUseCaseError()
                )
            }
        }
    }
}
