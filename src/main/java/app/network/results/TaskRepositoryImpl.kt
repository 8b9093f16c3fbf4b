/*
 * Fetches budget tasks from ApiDataSource and converts a successful value to the caller's type.
 * Every failure is folded into ConversionError.NotUnlinked, so the returned Single carries a
 * Failure instead of erroring.
 */
package app.network.results

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import repository.ApiDataSource

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

class TaskRepositoryImpl(
    private val repository: ApiDataSource
) : TaskRepository, Converter {

    private fun toError(error: CustomError): ErrorResponse {
        return ConversionError.NotUnlinked(error)
    }

    override fun <T : Any> executeTask(taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Upstream errors become Failure(Unexpected) first, so the map below turns them into
        // NotUnlinked as well.
        return repository.getBudgetTasks(taskId)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toError(result.error))
                    is Success -> try {
                        // convert comes from Converter; any Exception it throws becomes a Failure
                        // with that exception as cause.
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ConversionError.NotUnlinked(e))
                    }
                }
            }
    }
}
