/*
 * Sealed ErrorResponse subtypes for failed guest confirmation; the single case keeps its cause.
 */
package guest.confirmation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConfirmGuestError : ErrorResponse() {
    data class NotConfirmed(override val cause: Throwable?) : ConfirmGuestError()
}
