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
import t00.t_2

class MoveGuestsUseCaseImpl(private val guestRepository: GuestRepository) : MoveGuestsUseCase {

    /**
     * A thrown exception becomes Failure(Unexpected) with it as cause. Repository failures go
     * through toUseCaseError, and successes pass unchanged.
     */
    override fun moveGuests(guestIdList: List<Int>, listId: Int, eventId: Int): t_2<Result<Boolean, ErrorResponse>> =
        guestRepository.addGuestsToList(guestIdList, listId, eventId)
            .l { exception -> t_2.i(Failure(Unexpected(cause = exception))) }
            .j { result ->
                when (result) {
                    is Failure -> Failure(toUseCaseError(result.error))
                    is Success -> result
                }
            }

    /**
     * BadRequest maps to NotMoved, NoInternet to ErrorResponse.NoInternet, and anything else to
     * Unexpected. The original error is kept as the cause.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        when (customError) {
            is BadRequest -> GuestMoveResult.NotMoved(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
