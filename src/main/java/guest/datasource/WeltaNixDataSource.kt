package guest.datasource

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.WeltaNixRepository

import p20.d_2

import t00.t_2

/**
 * Adapts WeltaNixRepository to EventDataSource, translating CustomError into ErrorResponse.
 */
internal class WeltaNixDataSource(
    private val weltaNixRepository: WeltaNixRepository,
) : EventDataSource, Converter {

    override fun <T : Any> fetchEventAs(eventId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>> {
        // The error handed to this lambda becomes a Failure with Unexpected as its cause.
        return weltaNixRepository.getEventForm(eventId)
            .l { error -> t_2.i(Failure(Unexpected(cause = error))) }
            .j { result ->
                when (result) {
                    is Success -> {
                        val value = result.value

                        // Any Exception thrown by convert becomes an Unexpected failure instead of
                        // escaping.
                        try {
                            Success(convert(value, type))
                        } catch (e: Exception) {
                            Failure(ErrorResponse.Unexpected(e))
                        }
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * Only NotFound and NoInternet keep their meaning; every other CustomError becomes Unexpected.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse {
        return when (error) {
            is NotFound -> UseCaseError.NotFoundError(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
