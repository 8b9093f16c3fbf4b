/*
 * Fetches the task list from the repository and returns it as a Single result of the type the
 * caller asks for. Errors in the stream become failures, successful values are converted to the
 * requested type, and repository errors are mapped to ErrorResponse kinds.
 */
package usecase2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import repository.TaskRepository

/**
 * Turns repository results into typed results, mapping every error to an ErrorResponse.
 */
class RepositoryResultProvider(
    private val repository: TaskRepository
) : ResultProvider, Converter {
    override fun <T : Any> fetchResult(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Stream errors become a Failure here, so they pass through the same mapping below and
        // come out as ErrorResponse.Unexpected.
        return repository.getTaskList()
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map {
                when (it) {
                    is Success -> try {
                        // If conversion throws, the exception is caught, so the Single emits a
                        // Failure instead of an error.
                        Success(it.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(it.error.toErrorResponse())
                }
            }
    }

    /**
     * NotFound and NoInternet keep their own types; any other CustomError is reported as
     * Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound -> UseCaseError.NotFound(this)
        is NoInternet -> ErrorResponse.NoInternet(this)

        else -> ErrorResponse.Unexpected(this)
    }
}
