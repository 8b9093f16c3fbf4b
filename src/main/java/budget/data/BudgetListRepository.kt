package budget.data

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import expenses.BudgetRepository
import p20.d_2
import t00.t_2

class BudgetListRepository(private val repository: BudgetRepository): ListFetcher, Converter {
    override fun <T> fetchList(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>> {
        return repository
            .getBudgets()
            .l { error ->
                t_2.i(Failure(Unexpected(null, error)))
            }
            .j { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> try {
                        // One budget that fails to convert fails the whole list, so no partial
                        // list is ever returned.
                        Success(result.value.map { budget -> convert(budget, type) })
                    } catch (e: Exception) {
                        // Conversion exceptions are reported as NotFound, the same as repository
                        // errors.
                        Failure(RepositoryError.NotFound(e))
                    }
                }
            }
    }

    /**
     * Every CustomError maps to NotFound, keeping the original as cause.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            else -> RepositoryError.NotFound(customError)
        }
    }
}
