/*
 * Updates the status of guests through GuestEventRepository and reshapes the result. An error in
 * the stream becomes Failure(Unexpected). Every Failure's error is then wrapped in
 * ErrorResponseBase.ThrowableError, and Success passes through unchanged.
 */
package app.usecase.guest

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single

class GuestStatusUseCase(
    private val guestEventRepository: GuestEventRepository,
) : GuestStatusRepository {
    /**
     * onErrorResumeNext comes before map, so errors raised by the repository stream also reach the
     * wrapping step instead of ending the Single with an error.
     */
    override fun updateGuestStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int,
    ): Single<Result<Boolean, ErrorResponse>> =
        guestEventRepository
            .updateGuestsStatus(eventId, guestIdList, status)
            .onErrorResumeNext { throwable ->
                Single.just(
                    Failure(
                        Unexpected(cause = throwable),
                    ),
                )
            }
            .map { result ->
                when (result) {
                    is Failure -> {
                        Failure(result.error.toUseCaseError() as ErrorResponse)
                    }
                    is Success -> result
                }
            }

    /**
     * The original CustomError becomes the cause, so it stays reachable from the wrapped error.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse = ErrorResponseBase.ThrowableError(cause = this)
}
