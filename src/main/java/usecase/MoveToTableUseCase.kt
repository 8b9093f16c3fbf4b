package usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

/**
 * Seats the given guests at one table of an event.
 */
interface MoveToTableUseCase {
    fun execute(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>>
}

class MoveToTableUseCaseImpl(private val guestRepository: GuestRepository) : MoveToTableUseCase {
    override fun execute(guestIdList: List<Int>, tableId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.assignGuestsToTable(guestIdList, tableId, eventId).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else MoveToTableError.NotMoved(result.error)
                )
            }
        }
}

sealed class MoveToTableError : ErrorResponse() {
    class NotMoved(override val cause: Throwable?) : MoveToTableError()
    class Unexpected(override val cause: Throwable?) : MoveToTableError()
}
