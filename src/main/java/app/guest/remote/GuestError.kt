/*
 * Guest-specific error response that carries the Throwable behind the failure.
 */
package app.guest.remote

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestError : ErrorResponse() {
    class ThrowableGuestError(override val cause: Throwable?) : GuestError()
}
