package app.guest.event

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

class GuestEventServiceImpl(private val guestEventRepository: GuestEventRepository) : GuestEventService, Converter {

    override fun <T : Any> fetchEvent(
        eventId: Int,
        title: String,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        return guestEventRepository.createMenuItem(
            eventId = eventId,
            title = title
        )
            .onErrorResumeNext { Single.just(Failure(Unexpected(cause = it))) }
            .map { result ->
                return@map when (result) {
                    is Success -> {
                        // A conversion error becomes Failure(ErrorResponse.Unexpected) rather than
                        // propagating.
                        try {
                            val response = result.value.convert(type)
                            Success(response)
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(toErrorResponse(result.error))
                }
            }
    }

    /**
     * NotFound and BadRequest map to ClientErrorResponse, and NoInternet stays NoInternet.
     * Anything else becomes Unexpected, with the original error kept as cause.
     */
    private fun toErrorResponse(customError: CustomError): ErrorResponse {
        return when (customError) {
            is NotFound, is BadRequest -> {
                GuestEventErrorResponse.ClientErrorResponse(customError)
            }

            is NoInternet -> {
                ErrorResponse.NoInternet(customError)
            }

            else -> {
                ErrorResponse.Unexpected(customError)
            }
        }
    }
}
