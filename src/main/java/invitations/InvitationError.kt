/*
 * Error family for invitations; NotSent wraps the cause of a failed send.
 */
package invitations

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InvitationError : ErrorResponse() {
    data class NotSent(override val cause: Throwable?) : InvitationError()
}
