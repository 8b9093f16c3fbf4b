package guest.event.menu

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * NotFound is produced when the menu request fails with BadRequest.
 */
sealed class GuestEventError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : GuestEventError()
}
