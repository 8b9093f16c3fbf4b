/*
 * Error family for guest group lookups, with one not-found case that carries its cause.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestGroupError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : GuestGroupError()
}
