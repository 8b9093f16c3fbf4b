/*
 * Two sealed error outcomes, each carrying a cause; only NotSelected defaults that cause to null.
 */
package app.guest.seating

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class MoveResult : ErrorResponse() {

    data class NotSelected(override val cause: Throwable? = null) : MoveResult()
    data class NotMoved(override val cause: Throwable?) : MoveResult()

}
