/*
 * Sends an invitation through the repository and reports outcomes as a Result. The input is
 * converted to InvitationMessageInput, stream errors become Unexpected failures, and repository
 * CustomErrors are mapped to use-case ErrorResponses. Exceptions thrown while building the call,
 * for example during conversion, give a NotSent failure at once.
 */
package app.invitation

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import guest.repository.InvitationRepository

import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationMessageInput
import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

import io.reactivex.rxjava3.core.Single

class InvitationSenderImpl(private val invitationRepository: InvitationRepository): InvitationSender, Converter {

    override fun send(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>> {
        // The try only catches exceptions thrown synchronously while building the Single; errors
        // emitted later by the stream go through onErrorResumeNext instead.
        return try {
            invitationRepository.sendInvitationMessage(input.convert(InvitationMessageInput::class))
                .onErrorResumeNext(::unexpectedFailure)
                .map(::mapResult)
        } catch (e: Exception) {
            Single.just(Failure(InvitationError.NotSent(e)))
        }
    }

    /**
     * Wraps the stream error as an Unexpected CustomError, so mapResult converts it like any other
     * repository failure.
     */
    private fun unexpectedFailure(exception: Throwable): Single<Result<Boolean, CustomError>> =
        Single.just(Failure(Unexpected(cause = exception)))

    // Repository failures are translated into use-case errors; successes pass through
    private fun mapResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> {
        return when (result) {
            is Failure -> Failure(toUseCaseError(result.error))
            is Success -> result
        }
    }

    private fun toUseCaseError(error: CustomError): ErrorResponse {
        // BadRequest becomes an invitation NotSent error, NoInternet stays a no-internet error,
        // and any other CustomError becomes ErrorResponse.Unexpected wrapping the original.
        return when (error) {
            is BadRequest -> InvitationError.NotSent(error)
            is NoInternet -> ErrorResponse.NoInternet(error)
            else -> ErrorResponse.Unexpected(error)
        }
    }
}
