/*
 * Sends an invitation by converting the input to an InvitationInfoInput and passing it to the
 * repository's updateInvitationInfo. An error in the stream becomes an Unexpected failure.
 * passResult then keeps a Boolean success as it is. For failures, NoInternet stays a connectivity
 * error and everything else becomes InvitationError.NotSent. The helpers live in the companion
 * object because they use no instance state.
 */
package invitations

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import guest.repository.InvitationRepository
import net.wellavik.core.domain.guest.domain.entities.inputs.InvitationInfoInput
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import io.reactivex.rxjava3.core.Single

internal class SendInvitationImpl(
    private val invitationRepository: InvitationRepository
) : SendInvitation, Converter {
    override fun sendInvitation(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>> {
        // The conversion runs as soon as sendInvitation is called, before the Single exists. Any
        // exception from convert is therefore thrown to the caller rather than emitted.
        return invitationRepository.updateInvitationInfo(input.convert(InvitationInfoInput::class))
            .onErrorResumeNext { toUnexpectedFailure(it) }
            .map { passResult(it) }
    }

    companion object{
        /**
         * An Unexpected made here is not NoInternet, so passResult reports it as
         * InvitationError.NotSent.
         */
        private fun toUnexpectedFailure(exception: Throwable): Single<Result<Boolean, CustomError>> =
            Unexpected(cause = exception).let { Single.just(Failure(it)) }

        private fun CustomError?.toUseCaseError(): ErrorResponse = when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> InvitationError.NotSent(cause = this)
        }

        private fun passResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (result) {
                is Success -> result
                is Failure -> Failure(error = result.error.toUseCaseError())
            }
    }
}
