/*
 * Calls the repository's renameGroup with the given id and name and turns its Single into a typed
 * result. A stream error is first replaced by a Failure holding Unexpected. Every result then
 * passes through convertResult. A Success value is converted to the requested type, and a
 * Failure's CustomError is mapped by toUseCaseError.
 */
package guestgroup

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
import guest.repository.GuestGroupRepository
import io.reactivex.rxjava3.core.Single

class GuestGroupFetcherImpl(
    private val guestGroupRepository: GuestGroupRepository
) : GuestGroupFetcher, Converter {

    /**
     * NotFound and BadRequest become use-case WrappedErrors, and NoInternet keeps its own
     * ErrorResponse. Any other CustomError becomes ErrorResponse.Unexpected, including the
     * Unexpected built by unexpectedFailure.
     */
    private fun toUseCaseError(customError: CustomError) = when (customError) {
        is NotFound -> UseCaseErrorResponse.WrappedError(customError)
        is BadRequest -> UseCaseErrorResponse.WrappedError(customError)
        is NoInternet -> ErrorResponse.NoInternet(customError)
        else -> ErrorResponse.Unexpected(customError)
    }

    private fun unexpectedFailure(error: Throwable) =
        Single.just(Failure<CustomError>(Unexpected(cause = error)))

    private fun <T : Any> convertResult(type: KClass<T>, result: Result<*, *>) =
        when (result) {
            is Success -> try {
                // A null value makes !! throw. That exception, like any conversion exception, is
                // caught below and returned as an Unexpected failure.
                Success<T>(result.value!!.convert(type))
            } catch (e: Exception) {
                Failure<ErrorResponse>(ErrorResponse.Unexpected(e))
            }
            is Failure -> Failure<ErrorResponse>(
                toUseCaseError(
                    result.error as CustomError
                )
            )
        }


    /**
     * onErrorResumeNext comes before map, so recovered stream errors still go through
     * convertResult's Failure branch.
     */
    override fun <T : Any> fetch(groupId: Int, name: String, type: KClass<T>) =
        guestGroupRepository.renameGroup(groupId, name)
            .onErrorResumeNext { unexpectedFailure(it) }
            .map { result -> convertResult(type, result) }
}
