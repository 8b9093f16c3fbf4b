package editevent

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import guest.createevent.CreateEventError
import guest.repository.GuestEventRepository
import io.reactivex.rxjava3.core.Single

/**
 * Saves an event's title and its meal and seating settings.
 */
interface EditEventUseCase {
    fun edit(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, ErrorResponse>>
}

class EditEventUseCaseImpl(private val guestEventRepository: GuestEventRepository) : EditEventUseCase {
    override fun edit(eventId: Int, title: String, trackMeals: Boolean, seatingChart: Boolean): Single<Result<Boolean, ErrorResponse>> =
        guestEventRepository.updateEvent(eventId, title, trackMeals, seatingChart).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error)
                    else CreateEventError.CauseError(result.error)
                )
            }
        }
}
