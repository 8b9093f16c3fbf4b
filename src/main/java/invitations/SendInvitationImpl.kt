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
import t00.t_2

internal class SendInvitationImpl(
    private val invitationRepository: InvitationRepository
) : SendInvitation, Converter {
    override fun sendInvitation(input: SendInvitationInput): t_2<Result<Boolean, ErrorResponse>> {
        // The input is converted before the repository call; if that conversion throws, the
        // exception escapes sendInvitation.
        return invitationRepository.updateInvitationInfo(convert(input, InvitationInfoInput::class))
            .l { toUnexpectedFailure(it) }
            .j { passResult(it) }
    }

    companion object{
        private fun toUnexpectedFailure(exception: Throwable): t_2<Result<Boolean, CustomError>> =
            Unexpected(cause = exception).let { t_2.i(Failure(it)) }

        /**
         * Only NoInternet keeps its own type; every other error, null included, becomes NotSent.
         */
        private fun CustomError?.toUseCaseError(): ErrorResponse = when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> InvitationError.NotSent(cause = this)
        }

        /**
         * Success is returned as is, since its value is already Boolean; only the error side is
         * remapped.
         */
        private fun passResult(result: Result<Boolean, CustomError>): Result<Boolean, ErrorResponse> =
            when (result) {
                is Success -> result
                is Failure -> Failure(error = result.error.toUseCaseError())
            }
    }
}
