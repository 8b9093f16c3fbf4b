/*
 * Contract for sending an invitation from a SendInvitationInput and reporting the outcome as a
 * Boolean Result.
 */
package invitations

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import net.wellavik.core.domain.guest.usecases.sendinvitation.SendInvitationInput
import io.reactivex.rxjava3.core.Single

interface SendInvitation {
    fun sendInvitation(input: SendInvitationInput): Single<Result<Boolean, ErrorResponse>>
}
