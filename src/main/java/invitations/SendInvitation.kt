package invitations

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import t00.t_2

interface SendInvitation {
    /**
     * The Boolean from the repository is passed on unchanged on success.
     */
    fun sendInvitation(input: SendInvitationInput): t_2<Result<Boolean, ErrorResponse>>
}
