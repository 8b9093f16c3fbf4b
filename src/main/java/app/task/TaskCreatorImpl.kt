/*
 * Creates a task through TaskRepository and reshapes the outcome for TaskCreator callers. A stream
 * error becomes an Unexpected failure, and a success value is converted to the requested type.
 * Repository failures and conversion failures both leave as CreationError.NotCreated.
 */
package app.task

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

class TaskCreatorImpl(
    private val repository: TaskRepository,
) : TaskCreator,
    Converter {
    /**
     * Wraps the repository's CustomError as the cause of NotCreated.
     */
    private fun toErrorResponse(error: CustomError): ErrorResponse = CreationError.NotCreated(error)

    /**
     * Turns a thrown error into an emitted Failure, so the map below handles it like any
     * repository failure.
     */
    private fun <T : Any> unexpectedFailure(error: Throwable): Single<Result<T, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))

    override fun <T : Any> createTask(
        title: String,
        description: String?,
        date: String?,
        period: Int?,
        category: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> =
        repository
            .createTask(title, description, date, period, category)
            .onErrorResumeNext { unexpectedFailure(it) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // Conversion runs inside the map, so without this catch an exception from
                        // convert would end the Single with an error.
                        try {
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            // The conversion exception becomes the cause directly, without an
                            // Unexpected wrapper.
                            Failure(CreationError.NotCreated(e))
                        }
                    }

                    is Failure -> Failure(toErrorResponse(result.error as CustomError))
                }
            }
}
