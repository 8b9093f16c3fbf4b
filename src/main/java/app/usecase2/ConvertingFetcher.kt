/*
 * Fetches the task form from TaskRepository and converts its value to the requested type, always
 * emitting a Result rather than a stream error. Stream errors become Failure(Unexpected) and are
 * then mapped, like any other failure, to FetchError.NotFound with the original error as cause.
 */
package app.usecase2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import repository.TaskRepository

internal class ConvertingFetcher(
    val repository: TaskRepository
) : RemoteFetcher, Converter {
    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getTaskForm()
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> {
                        // A conversion that throws gives NotFound with the exception as cause, not
                        // a stream error.
                        try {
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(FetchError.NotFound(e))
                        }
                    }
                    is Failure -> Failure(result.error.toErrorResponse())
                }
            }

    private fun CustomError.toErrorResponse(): ErrorResponse = FetchError.NotFound(this)
}
