package app.invitation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

import t00.t_2

interface InvitationSender {
    /**
     * Sends one invitation message; failures come back inside the Result as ErrorResponse.
     */
    fun send(input: SendInvitationMessageInput): t_2<Result<Boolean, ErrorResponse>>
}
