/*
 * Runs a request through the provider repository and returns its outcome as a use-case Result. The
 * input is converted and passed to getFilters, and a successful payload is converted to the
 * requested type. Every error ends as a Failure mapped by toUseCaseError, whether the stream emits
 * it, a conversion throws it or it is thrown while the stream is being built.
 */
package app.usecase.errors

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
import guest.rsvp.model.WebsiteContactInfo
import io.reactivex.rxjava3.core.Single
import vendor2.ProviderRepository

internal class ApiRequestExecutor(
    private val repository: ProviderRepository
) : RequestExecutor, Converter {

    override fun <T : Any> execute(
        input: RequestInputBase,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> =
        try {
            // Stream errors become Failure(Unexpected), so they pass through the Failure branch
            // below and come out as ErrorResponse.Unexpected rather than ending the Single with an
            // error.
            repository
                .getFilters(input.convert(WebsiteContactInfo::class)).onErrorReturn { exception ->
                    Failure(Unexpected(cause = exception))
                }.map { result ->
                    when (result) {
                        is Success -> try {
                            Success(result.value.convert(type))
                        } catch (e: Exception) {
                            // A payload that cannot be converted to type becomes
                            // ErrorResponse.Unexpected.
                            Failure(Unexpected(cause = e).toUseCaseError())
                        }

                        is Failure -> Failure(result.error.toUseCaseError())
                    }
                }
        } catch (exception: Exception) {
            // This catches only what is thrown before a Single exists, for example by
            // input.convert, and it yields ErrorResponseBase.CauseError.
            Single.just(Failure(BadRequest(cause = exception).toUseCaseError()))
        }

    // Maps data-layer errors to the errors exposed by the use case
    private fun CustomError.toUseCaseError() =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            is BadRequest, is NotFound -> ErrorResponseBase.CauseError(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
