/*
 * Guest-removal errors; the one subclass carries the underlying cause.
 */
package guest.remover

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestRemovalError : ErrorResponse() {

    class GuestRemovalCauseError(override val cause: Throwable?) : GuestRemovalError()
}
