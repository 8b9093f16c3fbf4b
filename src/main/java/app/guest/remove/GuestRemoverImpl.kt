/*
 * Passes an event id and a guest id list to the repository and reports the outcome as a Boolean
 * Result. A thrown error becomes an Unexpected Failure before mapping, so subscribers get failures
 * as values. A Success passes through unchanged, and a Failure's CustomError is turned into an
 * ErrorResponse.
 */
package app.guest.remove

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single

class GuestRemoverImpl(private val repository: GuestEventRepository) : GuestRemover {

    override fun removeGuests(
        eventId: Int,
        guestIdList: List<Int>,
    ): Single<Result<Boolean, ErrorResponse>> =
        repository
            .addGuestsToEvent(eventId, guestIdList)
            .onErrorResumeNext(::toUnexpectedFailure)
            .map(::mapToUseCaseResult)

    private fun toUnexpectedFailure(error: Throwable): Single<Result<Boolean, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))

    private fun mapToUseCaseResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
        when (result) {
            is Success -> result
            is Failure -> Failure(result.error.toErrorResponse())
        }

    /**
     * NotFound and BadRequest both map to UseCaseError.NotFoundError, so callers cannot tell them
     * apart; NoInternet passes through and any other error becomes Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is NotFound, is BadRequest -> UseCaseError.NotFoundError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
