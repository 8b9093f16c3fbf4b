package invitations2

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Class representing what kind of error the invitation use case can return.
 */
sealed class InvitationError : ErrorResponse() {

    /**
     * NotFound and BadRequest errors
     */
    data class NotFound(
        override val cause: Throwable?
    ) : InvitationError()

}
