/*
 * Creates an event through the guest event repository and turns the outcome into this use case's
 * Result. The repository Single is first made non-failing: any thrown error becomes a Failure
 * wrapping Unexpected, so every problem then goes through the same map step. Successes pass
 * through unchanged. Failures are rewritten by toUseCaseError into CreateEventError or generic
 * ErrorResponse types.
 */
package guest.createevent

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

class CreateEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository,
) : CreateEventUseCase {
    /**
     * Order matters: onErrorResumeNext sits before map, so errors thrown upstream are also turned
     * into use-case errors instead of ending the Single with an error.
     */
    override fun invoke(
        title: String,
        trackMeals: Boolean,
        seatingChart: Boolean,
    ): Single<Result<Int, ErrorResponse>> =
        guestEventRepository.createEvent(
            title = title,
            trackMeals = trackMeals,
            seatingChart = seatingChart,
        )
            .onErrorResumeNext { error: Throwable -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> {
                        // A new Failure is built because its error changes from the repository's
                        // CustomError to an ErrorResponse.
                        val error = result.error
                        Failure(toUseCaseError(error))
                    }
                }
            }

    // Maps repository errors to the errors exposed by this use case
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        // NotFound and BadRequest both become the same CauseError, so callers cannot tell them
        // apart by type. NoInternet keeps its own category, and every other error falls to
        // ErrorResponse.Unexpected.
        return when (error) {
            is NotFound,
            is BadRequest,
            -> CreateEventError.CauseError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
