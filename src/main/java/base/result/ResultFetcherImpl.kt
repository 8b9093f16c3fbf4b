package base.result

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import repository.BudgetRepository

/**
 * The expense list of [BudgetRepository]; a failure, or a list that does not convert, is
 * [ErrorResult.NotFoundError].
 */
class ResultFetcherImpl(private val repository: BudgetRepository) : ResultFetcher, Converter {
    override fun <T : Any> invoke(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getExpenseList()
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(ErrorResult.NotFoundError(result.error))
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResult.NotFoundError(e))
                    }
                }
            }
}
