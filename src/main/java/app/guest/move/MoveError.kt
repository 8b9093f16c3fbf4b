package app.guest.move

import com.bravatec.android.lib.base.classes.ErrorResponse

/** Why guests were not put on a menu. */
sealed class MoveError : ErrorResponse() {
    data class NotMoved(override val cause: Throwable?) : MoveError()
}
