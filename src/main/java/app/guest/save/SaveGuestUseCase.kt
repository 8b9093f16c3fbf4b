/*
 * Saves guests through GuestRepository and wraps the outcome in a Result of the caller's type.
 * Each method converts the SaveGuestInput to a GuestInfoInput and calls the repository. It then
 * maps the returned Result: a failure goes through toUseCaseError, and a success is converted to
 * the requested class. Errors from conversion, the repository call or the stream come back as a
 * Failure value, not as an error signal.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.GuestRepository

import net.wellavik.core.domain.guest.domain.entities.inputs.GuestInfoInput
import net.wellavik.core.domain.guest.usecases.saveguest.SaveGuestInput

import io.reactivex.rxjava3.core.Single

import kotlin.reflect.KClass

class SaveGuestUseCase(
    private val guestRepository: GuestRepository
) : GuestSaver, Converter {

    override fun <T : Any> saveGuest(
        guestId: Int,
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // This try catches only exceptions thrown while the chain is built, such as from the input
        // conversion. Errors the Single emits later are handled by onErrorResumeNext.
        return try {
            guestRepository.updateGuest(
                guestId,
                input.convert(GuestInfoInput::class)
            ).onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }.map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> {
                        // Stream errors were already turned into Failure(Unexpected), so they take
                        // the Failure branch. A null value or a failed conversion throws here and
                        // becomes NotSaved.
                        try {
                            Success(result.value!!.convert(type))
                        } catch (e: Exception) {
                            Failure(GuestSaveError.NotSaved(cause = e))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(GuestSaveError.NotSaved(cause = e)))
        }
    }

    override fun <T : Any> saveNewGuest(
        input: SaveGuestInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // Same flow as saveGuest, but it calls createGuest and passes no guest id.
        return try {
            guestRepository.createGuest(
                input.convert(GuestInfoInput::class)
            ).onErrorResumeNext { error ->
                Single.just(Failure(Unexpected(cause = error)))
            }.map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toUseCaseError())
                    is Success -> {
                        try {
                            Success(result.value!!.convert(type))
                        } catch (e: Exception) {
                            Failure(GuestSaveError.NotSaved(cause = e))
                        }
                    }
                }
            }
        } catch (e: Exception) {
            Single.just(Failure(GuestSaveError.NotSaved(cause = e)))
        }
    }

    /**
     * Only NoInternet stays a separate error. Every other CustomError is wrapped as NotSaved, with
     * the original error as its cause.
     */
    private fun CustomError.toUseCaseError(): ErrorResponse {
        return when (this) {
            is NoInternet -> ErrorResponse.NoInternet(cause = this)
            else -> GuestSaveError.NotSaved(cause = this)
        }
    }
}
