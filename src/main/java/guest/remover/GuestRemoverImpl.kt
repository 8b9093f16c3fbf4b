package guest.remover

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestRepository
import t00.t_2

class GuestRemoverImpl(
    private val guestRepository: GuestRepository,
) : GuestRemover {

    override fun removeGuest(guestId: Int): t_2<Result<Boolean, ErrorResponse>> {
        // Goes through the batch path so both calls share one error mapping.
        return removeGuests(listOf(guestId))
    }

    /**
     * Stream errors become Failure(Unexpected), and repository failures are rewrapped as
     * GuestRemovalCauseError.
     */
    override fun removeGuests(guestIdList: List<Int>):
            t_2<Result<Boolean, ErrorResponse>> =
        guestRepository.deleteGuests(guestIdList)
            .l { error -> t_2.i(Failure(Unexpected(cause = error))) }
            .j { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }

    fun toUseCaseError(error: CustomError): ErrorResponse =
        GuestRemovalError.GuestRemovalCauseError(error)
}
