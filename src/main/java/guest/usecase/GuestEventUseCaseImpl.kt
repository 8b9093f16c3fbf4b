package guest.usecase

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
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

class GuestEventUseCaseImpl(private val guestEventRepository: GuestEventRepository) :
    GuestEventUseCase, Converter {

    override fun <T : Any> getEvent(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Errors thrown by the repository stream become Failure(Unexpected), so they surface as
        // ErrorResponse.Unexpected rather than as a stream error.
        val singleEventDetail = guestEventRepository.getEventDetail(eventId)
            .onErrorResumeNext { error -> mapErrorToFailure(error) }

        return singleEventDetail.map { result ->
            mapEventResult(result, type)
        }
    }

    private fun <R> mapErrorToFailure(error: Throwable): Single<Result<R, CustomError>> =
        Single.just(Failure(Unexpected(cause = error)))

    private fun <R, T : Any> mapEventResult(
        result: Result<R, CustomError>,
        type: KClass<T>
    ): Result<T, ErrorResponse> = when (result) {
        is Success -> try {
            // If the value cannot be converted to the requested type, the result is
            // ErrorResponse.Unexpected with the exception as cause.
            Success(result.value!!.convert(type))
        } catch (e: Exception) {
            Failure(ErrorResponse.Unexpected(cause = e))
        }

        is Failure -> Failure(result.error.toErrorResponse())
    }

    /**
     * Only NotFound and NoInternet keep their own meaning. Every other CustomError becomes
     * Unexpected, with the original error kept as its cause.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse = when (this) {
        is NotFound -> GuestError.NotFoundError(cause = this)
        is NoInternet -> ErrorResponse.NoInternet(cause = this)
        else -> ErrorResponse.Unexpected(cause = this)
    }
}
