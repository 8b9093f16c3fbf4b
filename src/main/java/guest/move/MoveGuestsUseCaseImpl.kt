/*
 * Moves guests by adding them to a list through the repository and turns failures into use-case
 * errors. Errors raised by the Single first become a Failure wrapping Unexpected, so the mapping
 * step sees them too; successes pass through unchanged.
 */
package guest.move

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.classes.BadRequest
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

class MoveGuestsUseCaseImpl(private val guestRepository: GuestRepository) : MoveGuestsUseCase {

    override fun moveGuests(guestIdList: List<Int>, listId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.addGuestsToList(guestIdList, listId, eventId)
            .onErrorResumeNext { exception -> Single.just(Failure(Unexpected(cause = exception))) }
            .map { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> result
                }
            }

    /**
     * BadRequest becomes GuestMoveResult.NotMoved, NoInternet becomes ErrorResponse.NoInternet,
     * and every other error, including ones caught from the stream, becomes
     * ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        when (customError) {
            is BadRequest -> GuestMoveResult.NotMoved(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
