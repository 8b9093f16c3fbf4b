/*
 * Fetches vendor categories from a ProviderRepository and returns them as a Result of the type the
 * caller asks for. Stream errors are recovered into Unexpected failures before the map step, so
 * they pass through the same error translation as failures the repository emits itself.
 */
package app.network.usecase

import com.bravatec.android.lib.base.classes.BadRequest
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

import vendor2.ProviderRepository

class RepositoryResultFetcher(
    private val repository: ProviderRepository
) : ResultFetcher, Converter {

    // Errors of the stream become failures; successful values are converted to the requested type.
    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> =
        repository.getVendorCategories()
            .onErrorReturn(::toFailure)
            .map(mapResult(this, type))

    @Suppress("TooGenericExceptionCaught")
    private fun <T : Any> mapResult(
        f: RepositoryResultFetcher,
        type: KClass<T>,
    ): (result: Result<*, CustomError>) -> Result<T, ErrorResponse> = { result: Result<*, CustomError> ->
        when (result) {
            is Failure -> { Failure(f.toUseCaseError(result.error)) }
            is Success -> { try {
                    // A null value makes !! throw NullPointerException, which is caught below like
                    // any other conversion error.
                    Success(with(f) { result.value!!.convert(type) })
                } catch (e: Exception) {
                    // Conversion errors become BadRequest, which toUseCaseError then wraps as
                    // RepositoryError.WrappedError.
                    Failure(f.toUseCaseError(BadRequest(cause = e)))
                }
            }
        }
    }

    /**
     * NotFound and BadRequest stay repository errors, NoInternet keeps its own kind, and
     * everything else, including the Unexpected from toFailure, becomes ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse = when (customError) {
        is NotFound, is BadRequest -> RepositoryError.WrappedError(customError)
        is NoInternet -> ErrorResponse.NoInternet(customError)
        else -> ErrorResponse.Unexpected(customError)
    }

    /**
     * Typed Nothing so the failure fits whatever element type the repository stream has.
     */
    private fun toFailure(exception: Throwable): Result<Nothing, CustomError> =
        Failure(Unexpected(cause = exception))
}
