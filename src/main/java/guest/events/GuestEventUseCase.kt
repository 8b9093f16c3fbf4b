package guest.events

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestEventRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * Implementation of the [GuestEventDataSource] interface.
 */
class GuestEventUseCase(private val guestEventRepository: GuestEventRepository): GuestEventDataSource, Converter {

    /**
     * Errors from the repository become a Failure instead of an error signal. That Failure then
     * still passes through mapResult.
     */
    override fun <T : Any> fetchGuestEvent(eventId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        guestEventRepository.createList(eventId, name)
            .onErrorResumeNext { error ->
                toFailure(error)
            }
            .map { result ->
                mapResult(type, result)
            }

    /**
     * Map a CustomError response to an error of the Use Case
     */
    private fun CustomError.toUseCaseError(): ErrorResponse =
        when (this) {
            is NotFound,
            is BadRequest -> GuestEventError.GuestEventCauseError(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    /**
     * Any throwable is wrapped as Unexpected, whatever its type, so no finer error kind is kept
     * here.
     */
    private fun toFailure(throwable: Throwable): Single<Result<Nothing, CustomError>> =
        Single.just(Failure(Unexpected(cause = throwable)))

    /**
     * A Success is converted to [type]. A Failure is mapped through toUseCaseError.
     */
    private fun <T : Any> mapResult(
        type: KClass<T>,
        result: Result<*, *>
    ): Result<T, ErrorResponse> =
        when(result) {
            is Success<*> -> {
                // A conversion failure becomes an Unexpected Failure rather than erroring the
                // Single.
                try {
                    Success(result.value!!.convert(type))
                } catch (exception: Exception) {
                    Failure(ErrorResponse.Unexpected(exception))
                }
            }
            // The error here must be CustomError.
            is Failure -> Failure((result.error as CustomError).toUseCaseError())
        }
}
