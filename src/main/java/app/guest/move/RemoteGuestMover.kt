package app.guest.move

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.repository.GuestRepository
import io.reactivex.rxjava3.core.Single

/** Puts guests on a menu through the guest repository (PUT guestlist/event/{e}/menu/{m}/guests). */
class RemoteGuestMover(private val guestRepository: GuestRepository) : GuestMover {

    override fun moveGuests(guestIdList: List<Int>, menuId: Int, eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestRepository.assignGuestsToMenu(guestIdList, menuId, eventId).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    when (val error = result.error) {
                        is BadRequest -> MoveError.NotMoved(error)
                        is NoInternet -> ErrorResponse.NoInternet(error)
                        else -> ErrorResponse.Unexpected(error)
                    }
                )
            }
        }
}
