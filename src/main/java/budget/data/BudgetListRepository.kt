/*
 * Loads budgets from BudgetRepository and converts each one to a type the caller picks, returning
 * the outcome as one Result. A stream error first becomes a Failure wrapping Unexpected, so it
 * then flows through the same mapping as a repository Failure.
 */
package budget.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import repository.BudgetRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class BudgetListRepository(private val repository: BudgetRepository): ListFetcher, Converter {
    override fun <T : Any> fetchList(type: KClass<T>): Single<Result<List<T>, ErrorResponse>> {
        return repository
            .getBudgets()
            .onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(null, error)))
            }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> try {
                        Success(result.value.map { budget -> budget.convert(type) })
                    } catch (e: Exception) {
                        // If any single budget fails to convert, the whole list becomes NotFound
                        // and no partial list is returned.
                        Failure(RepositoryError.NotFound(e))
                    }
                }
            }
    }

    /**
     * Every CustomError, whatever its kind, maps to NotFound with the original error kept as
     * cause.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            else -> RepositoryError.NotFound(customError)
        }
    }
}
