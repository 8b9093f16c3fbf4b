package guest.fetch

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

internal class GuestEventConvertUseCaseImpl(private val guestEventRepository: GuestEventRepository) : GuestEventConvertUseCase, Converter {
    override fun <T : Any> fetchEvents(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // A thrown stream error becomes Failure(Unexpected) before map, so subscribers get a
        // Result instead of onError.
        return guestEventRepository.getExportData()
            .onErrorResumeNext { error -> Single.just(Failure(Unexpected(cause = error))) }
            .map { result ->
                when (result) {
                    is Success -> try {
                        // A conversion exception is caught here and returned as
                        // ErrorResponse.Unexpected directly, without passing through
                        // toUseCaseError.
                        Success(result.value!!.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(toUseCaseError(result.error))
                }
            }
    }

    /**
     * BadRequest is not treated as not found here, unlike toggling, so it falls through to
     * Unexpected.
     */
    private fun toUseCaseError(customError: CustomError): ErrorResponse =
        when (customError) {
            is NotFound -> FetchUseCaseError.NotFoundError(customError)
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
}
