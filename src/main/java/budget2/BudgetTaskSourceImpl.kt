/*
 * Fetches a budget task from the ApiDataSource and converts it to the requested type. Errors from
 * the stream are turned into Failure(Unexpected) before mapping, so the Single emits a Result
 * instead of erroring. Success values are converted with Converter.convert, and every failure,
 * whether from conversion or from the repository, ends as UseCaseError.NotLinked.
 */
package budget2

import repository.ApiDataSource
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

public class BudgetTaskSourceImpl(
    private val repository: ApiDataSource
) : BudgetTaskSource, Converter {

    private fun CustomError.toUseCaseError(): ErrorResponse {
        // With only an else branch, every CustomError, Unexpected included, becomes NotLinked.
        return when (this) {
            else -> UseCaseError.NotLinked(this)
        }
    }

    /**
     * Turns a stream error into an ordinary Failure value so the Single continues.
     */
    private fun unexpectedFailure(error: Throwable): SingleSource<Result<Nothing, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))

    // Conversion errors are reported as NotLinked failures.
    private fun <T : Any> convertResult(
        type: KClass<T>,
        result: Result<Any, *>
    ): Result<T, ErrorResponse> =
        when (result) {
            is Success -> {
                try {
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(UseCaseError.NotLinked(e))
                }
            }
            is Failure -> {
                // The cast holds for the Unexpected failures built above, since they are typed as
                // CustomError.
                Failure((result.error as CustomError).toUseCaseError())
            }
        }


    override fun <T : Any> fetchBudgetTask(budgetId: Int, taskId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        return repository.getBudgetTask(
            budgetId = budgetId,
            taskId = taskId
        ).onErrorResumeNext {
            unexpectedFailure(it)
        }.map {
            convertResult(type, it)
        }
    }
}
