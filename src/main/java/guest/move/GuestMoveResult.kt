/*
 * Error returned when guests could not be moved, carrying its cause.
 */
package guest.move

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestMoveResult : ErrorResponse() {
    data class NotMoved(override val cause: Throwable?) : GuestMoveResult()
}
