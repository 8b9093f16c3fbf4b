/*
 * Implements GuestUseCase by fetching a guest form from GuestRepository and converting a
 * successful value into the caller's requested KClass. A stream error is first turned into
 * Failure(Unexpected(throwable)), which then passes through the same Failure mapping as repository
 * errors. Unless that Unexpected is a NoInternet, it ends up wrapped in a ThrowableGuestError, so
 * the returned Single emits a Result rather than an error.
 */
package app.guest.remote

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class GuestRemoteRepository(private val guestRepository: GuestRepository) : GuestUseCase, Converter {

    override fun <T : Any> fetchGuests(guestId: Int?, type: KClass<T>): Single<Result<T, ErrorResponse>> =
        guestRepository.getNewGuestForm(guestId)
            .onErrorResumeNext { throwable ->
                failureFromThrowable(throwable)
            }
            .map { result ->
                convertResult(
                    type,
                    result)
            }

    private fun failureFromThrowable(throwable: Throwable) =
        Single.just(Failure(Unexpected(cause = throwable)))

    private fun <T : Any> convertResult(kClass: KClass<T>, result: Result<*, CustomError>): Result<T, ErrorResponse> {
        return when (result) {
            is Success -> try {
                // The value is asserted non-null, and both a null value and a failed conversion
                // throw here. The catch below turns either one into a ThrowableGuestError Failure.
                Success(result.value!!.convert(kClass))
            } catch (exception: Throwable) {
                Failure(GuestError.ThrowableGuestError(exception))
            }
            is Failure -> Failure(toUseCaseError(result.error))
        }
    }

    /**
     * Only NoInternet keeps its own category; every other CustomError is wrapped as a
     * ThrowableGuestError.
     */
    private fun toUseCaseError(error: CustomError): ErrorResponse =
        when (error) {
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> GuestError.ThrowableGuestError(error)
        }
}
