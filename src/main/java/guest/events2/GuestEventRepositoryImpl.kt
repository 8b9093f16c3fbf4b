package guest.events2

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import guest.repository.GuestEventRepository as GuestEventDataRepository
import io.reactivex.rxjava3.core.Single

class GuestEventRepositoryImpl(private val guestEventRepository: GuestEventDataRepository) : GuestEventRepository {

    /**
     * Marking an event read is done by deleting it. A thrown error is first turned into an
     * Unexpected Failure, so the later map also converts it, and the Single emits a Result instead
     * of erroring.
     */
    override fun markEventRead(eventId: Int): Single<Result<Boolean, ErrorResponse>> =
        guestEventRepository.deleteEvent(eventId)
            .onErrorResumeNext { toUnexpectedFailure(it) }
            .map { mapFailure(it) }

    private fun mapFailure(it: Result<Boolean, CustomError>) = when (it) {
        is Success -> it
        is Failure -> Failure(toErrorResponse(it.error))
    }

    /**
     * NotFound and BadRequest become CauseError. Anything else that is not NoInternet becomes
     * Unexpected.
     */
    private fun toErrorResponse(error: CustomError) =
        when (error) {
            is NotFound,
            is BadRequest -> RepositoryError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }

    private companion object {
        fun toUnexpectedFailure(error: Throwable) =
            Single.just(Failure(Unexpected(cause = error)))
    }
}
