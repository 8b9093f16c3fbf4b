/*
 * Marks a vendor as hired or not through the repository and turns the outcome into a Result of the
 * caller's requested type. Stream errors become an Unexpected failure, and repository failures are
 * mapped to use-case errors. Successful values are converted through the Converter mixin.
 */
package vendor.hiring

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import vendor2.VendorSearchRepository

class VendorHiringGateway(
    private val repository: VendorSearchRepository,
) : VendorHiringSource, Converter {

    /**
     * Turns a thrown error into an emitted Failure, so the Single succeeds with an error value
     * instead of terminating.
     */
    private fun <T : Any> unexpectedFailure(error: Throwable) =
        Single.just(Failure(Unexpected(cause = error)))

    /**
     * BadRequest becomes AddError.NotAdded, NoInternet the ErrorResponse variant, and anything
     * else ErrorResponse.Unexpected, each wrapping the original error.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is BadRequest -> AddError.NotAdded(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    override fun <T : Any> fetchHiring(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>> {

        return repository
            .markVendorHired(
                vendorId = vendorId,
                categoryId = categoryId,
                hired = hired,
            )
            .onErrorResumeNext { unexpectedFailure<T>(it) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> {
                        // Conversion errors become a Failure rather than an error signal. Only
                        // Exception is caught, so Errors still terminate the Single.
                        try {
                            Success(value = result.value.convert(type))
                        } catch (e: Exception) {
                            Failure(error = ErrorResponse.Unexpected(e))
                        }

                    }
                }
            }
    }
}
