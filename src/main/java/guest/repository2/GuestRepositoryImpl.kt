/*
 * Adapts the pending-guests source to the generic fetch contract. Each source result, including
 * stream errors already turned into Failure values, passes through mapResult. mapResult converts a
 * success to the requested type and folds every failure into either ErrorResponse.NoInternet or
 * RemoteError.NotFound.
 */
package guest.repository2

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.GuestRepository as GuestDataRepository
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

class GuestRepositoryImpl(
    private val guestRepository: GuestDataRepository
) : GuestRepository, Converter {

    override fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>> {
        // Every call reads pending guests, whatever type is asked for; type only steers the
        // conversion of the success value.
        return guestRepository.getPendingGuests()
            .onErrorResumeNext { toUnexpectedFailure(it) }
            .map { mapResult(type, it) }
    }

    private fun <T : Any> mapResult(
        type: KClass<T>,
        result: Result<Any, CustomError>
    ): Result<T, ErrorResponse> = when (result) {
        is Success -> try {
            Success(result.value.convert(type))
        } catch (e: Exception) {
            // Any Exception thrown by convert becomes a Failure holding NotFound with that
            // exception as cause, so conversion problems never escape as stream errors.
            Failure(RemoteError.NotFound(e))
        }
        is Failure -> Failure(toErrorResponse(result.error))
    }

    /**
     * Only NoInternet keeps its own kind; every other CustomError is reported as NotFound wrapping
     * the original error.
     */
    private fun toErrorResponse(error: CustomError) = when (error) {
        is NoInternet -> ErrorResponse.NoInternet(error)
        else -> RemoteError.NotFound(error)
    }

    private companion object {
        fun toUnexpectedFailure(exception: Throwable) =
            Single.just(Failure(Unexpected(cause = exception)))
    }
}
