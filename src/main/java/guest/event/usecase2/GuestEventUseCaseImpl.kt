package guest.event.usecase2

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

import io.reactivex.rxjava3.core.Single

import kotlin.reflect.KClass

internal class GuestEventUseCaseImpl(
    private val guestEventRepository: GuestEventRepository,
) : GuestEventUseCase, Converter {
    override fun <T : Any> fetchEvent(
        menuId: Int,
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // A thrown stream error becomes a Failure before the map, so it is also translated and
        // ends as ErrorResponse.Unexpected.
        return guestEventRepository.updateMenuItem(menuId, eventId, title)
            .onErrorResumeNext { toFailure(it) }
            .map { result ->
                when (result) {
                    // A value that cannot be converted to the requested type is reported as unexpected
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * NotFound and BadRequest keep the original error as cause, NoInternet maps to
     * ErrorResponse.NoInternet, and any other CustomError becomes Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse = when (error) {
        is NotFound,
        is BadRequest -> UseCaseError.CauseError(error)
        is NoInternet -> ErrorResponse.NoInternet(cause = error)
        else -> ErrorResponse.Unexpected(error)
    }

    companion object {
        /**
         * Nothing as the value type lets this Failure fit the repository stream.
         */
        private fun toFailure(error: Throwable) = Single.just<Result<Nothing, CustomError>>(
            Failure(Unexpected(cause = error))
        )
    }
}
