/*
 * Implements the toggle contract by calling the repository's deleteList with listId first and
 * eventId second. It then normalizes errors so callers only see use-case-level ErrorResponse
 * values. A Success passes through unchanged.
 */
package guest.toggle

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

internal class ToggleGuestListUseCaseImpl(private val guestEventRepository: GuestEventRepository) : ToggleGuestListUseCase {
    override fun toggleEventInList(eventId: Int, listId: Int): Single<Result<Boolean, ErrorResponse>> {
        // onErrorResumeNext comes before map, so an error thrown by the stream is first wrapped as
        // Failure(Unexpected) and then translated by toUseCaseError like any other failure.
        return guestEventRepository.deleteList(listId, eventId)
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * NotFound and BadRequest both become ToggleUseCaseError.NotFoundError, and NoInternet becomes
     * ErrorResponse.NoInternet. Any other error, including the Unexpected from the stream
     * fallback, becomes ErrorResponse.Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            is NotFound, is BadRequest -> ToggleUseCaseError.NotFoundError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
    }
}
