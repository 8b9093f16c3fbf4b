package guest.event.usecase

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

internal class GuestEventUseCaseImpl(private val guestEventRepository: GuestEventRepository) : GuestEventUseCase {
    override fun fetchGuestMenu(
        eventId: Int,
        menuId: Int
    ): Single<Result<Boolean, ErrorResponse>> {
        // addMenu takes menuId before eventId, the reverse of this method's parameter order. A
        // thrown error becomes Failure(Unexpected) with that error as cause.
        return guestEventRepository.addMenu(menuId, eventId).onErrorResumeNext { error ->
            Single.just(Failure(Unexpected(cause = error)))
        }.map {
            // Success passes through unchanged; a Failure's CustomError is remapped so callers
            // only see use-case level errors.
            when (it) {
                is Success -> it
                is Failure -> Failure(it.error.toUseCaseError())
            }
        }
    }

    /**
     * NotFound and BadRequest keep the original error as cause; any other non-NoInternet
     * CustomError becomes Unexpected.
     */
    fun CustomError.toUseCaseError() = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        is NotFound,
        is BadRequest -> UseCaseError.ErrorWithCause(this)

        else -> ErrorResponse.Unexpected(this)
    }
}
