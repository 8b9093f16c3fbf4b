/*
 * Fetches deals from the repository and converts the payload to the caller's type. A stream error
 * becomes an Unexpected Failure, and every failure that reaches convertResult, that one included,
 * leaves as UseCaseError.NotFound.
 */
package app.domain.item

import app.deals3.DealsRepository
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class DefaultItemFetcher(
    private val repository: DealsRepository,
) : ItemFetcher, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getDeals()
            .onErrorResumeNext { error -> unexpectedFailure(error) }
            .map { result -> convertResult(type, result) }

    /**
     * The when has only an else branch, so every CustomError maps to NotFound wrapping it.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        else -> UseCaseError.NotFound(this)
    }

    private fun unexpectedFailure(error: Throwable) =
        Single.just(
            Failure(
                Unexpected(
                    cause = error,
                ),
            ),
        )

    private fun <T : Any> convertResult(
        type: KClass<T>,
        result: Result<Any, CustomError>,
    ) = when (result) {
        is Failure -> Failure(result.error.toUseCaseError())
        is Success -> try {
            // A conversion exception is also reported as NotFound, carrying the exception itself
            // as cause rather than a CustomError.
            Success(result.value.convert(type))
        } catch (e: Exception) {
            Failure(UseCaseError.NotFound(e))
        }
    }
}
