/*
 * Invitation-specific error type; NotSent carries the underlying cause, possibly null.
 */
package app.invitation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class InvitationError: ErrorResponse() {
    data class NotSent(override val cause: Throwable?): InvitationError()
}
