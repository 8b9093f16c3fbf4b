/*
 * Declares sending an invitation message, wrapping the outcome in a Single as a Result that holds
 * either a Boolean or an ErrorResponse.
 */
package app.invitation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import net.wellavik.core.domain.guest.usecases.sendinvitationmessage.SendInvitationMessageInput

import io.reactivex.rxjava3.core.Single

interface InvitationSender {
    fun send(input: SendInvitationMessageInput): Single<Result<Boolean, ErrorResponse>>
}
