/*
 * Confirms guests by calling GuestRepository.archiveGuests and recasting the repository's Result
 * into one whose errors are ErrorResponse values. A single id is wrapped in a one-element list, so
 * both entry points share one pipeline. Stream errors are first turned into Unexpected failures,
 * then every Failure is mapped: NoInternet becomes ErrorResponse.NoInternet and anything else
 * becomes ConfirmGuestError.NotConfirmed.
 */
package guest.confirmation

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource

class GuestConfirmationImpl(private val guestRepository: GuestRepository) : GuestConfirmation {

    override fun confirmGuest(guestId: Int): Single<Result<Boolean, ErrorResponse>> {
        return confirmGuests(listOf(guestId))
    }

    override fun confirmGuests(guestIdList: List<Int>): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext runs before map, so a thrown exception is also mapped and reaches
        // callers as a NotConfirmed failure rather than as an onError signal.
        return guestRepository.archiveGuests(guestIdList)
            .onErrorResumeNext(::toUnexpectedFailure)
            .map(::mapResult)
    }

    private fun toUnexpectedFailure(exception: Throwable): SingleSource<Result<Boolean, CustomError>> {
        val unexpectedError = Unexpected(cause = exception)
        return Single.just(Failure(unexpectedError))
    }

    private fun mapResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
        return when (result) {
            is Failure -> Failure(toUseCaseError(result.error as CustomError))
            is Success -> result
        }
    }

    fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ConfirmGuestError.NotConfirmed(error)
        }
    }
}
