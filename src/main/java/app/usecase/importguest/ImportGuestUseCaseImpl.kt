/*
 * Imports guests in three steps: it converts the use-case input to the domain entity input, passes
 * that to GuestRepository, and translates the outcome. Errors thrown in the stream become
 * Failure(Unexpected). Every Failure's CustomError is then mapped to an ErrorResponse, and Success
 * passes through unchanged.
 */
package app.usecase.importguest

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
import guest.repository.GuestRepository
import net.wellavik.core.domain.guest.usecases.importguest.ImportGuestInput
import io.reactivex.rxjava3.core.Single

internal class ImportGuestUseCaseImpl(
    private val guestRepository: GuestRepository,
) : ImportGuestUseCase, Converter {
    /**
     * convert comes from Converter and targets the domain entity class that shares the simple name
     * ImportGuestInput, not the use-case input type taken as the parameter.
     */
    override fun importGuests(input: ImportGuestInput): Single<Result<Boolean, ErrorResponse>> =
        guestRepository
            .importGuests(input.convert(net.wellavik.core.domain.guest.domain.entities.inputs.ImportGuestInput::class))
            .onErrorResumeNext { throwable ->
                Single.just(
                    Failure(
                        error =
                            Unexpected(
                                cause = throwable,
                            ),
                    ),
                )
            }.map { result ->
                when (result) {
                    is Failure -> Failure(result.error.toErrorResponse())
                    is Success -> result
                }
            }

    /**
     * BadRequest and NotFound both become NotImported, while NoInternet keeps a type of its own. A
     * thrown stream error arrives here as Unexpected, so it falls to the else branch and becomes
     * ErrorResponse.Unexpected.
     */
    private fun CustomError.toErrorResponse(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            is BadRequest ->
                ImportErrorResponse.NotImported(
                    cause = this,
                )
            is NotFound ->
                ImportErrorResponse.NotImported(
                    cause = this,
                )
            else -> ErrorResponse.Unexpected(this)
        }
}
