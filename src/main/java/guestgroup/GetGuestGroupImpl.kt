/*
 * Gets a guest group for a name through the repository's createGroup call and converts it into the
 * caller's type. An error in the repository's stream becomes an Unexpected failure, so only
 * Results flow on. convertResult converts a success value through Converter and passes a failure
 * to toUseCaseError, which sorts it into group, connectivity or unexpected errors.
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
import guest.repository.GuestGroupRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal class GetGuestGroupImpl(private val guestGroupRepository: GuestGroupRepository) : GetGuestGroup,
    Converter {
    override fun <T : Any> fetchByName(
        name: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {

        return guestGroupRepository.createGroup(name)
            .onErrorResumeNext { toUnexpectedFailure(it) }
            .map { convertResult(it, type) }
    }

    /**
     * An Unexpected made here matches no specific branch in toUseCaseError, so it surfaces as
     * ErrorResponse.Unexpected.
     */
    private fun <T> toUnexpectedFailure(error: Throwable): Single<Result<T, CustomError>> =
        Unexpected(cause = error).let { Single.just(Failure(it)) }

    private fun <T : Any> convertResult(
        result: Result<*, CustomError>,
        type: KClass<T>
    ): Result<T, ErrorResponse> = when (result) {
        is Success -> {
            try {
                Success(result.value!!.convert(type))
            } catch (e: Exception) {
                // Here a failed conversion or a null value gives ErrorResponse.Unexpected, not a
                // not-found error.
                Failure(ErrorResponse.Unexpected(e))
            }
        }
        is Failure -> Failure(error = result.error.toUseCaseError())
    }

    /**
     * NotFound and BadRequest both count as a missing group. NoInternet stays a connectivity
     * error. Anything else, including null, becomes Unexpected.
     */
    private fun CustomError?.toUseCaseError(): ErrorResponse = when (this) {
        is NotFound, is BadRequest -> GuestGroupError.NotFoundError(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
