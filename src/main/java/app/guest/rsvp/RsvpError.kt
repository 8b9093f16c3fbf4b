/*
 * Sealed family of RSVP errors; its single case wraps the originating cause.
 */
package app.guest.rsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpError : ErrorResponse() {

    class RsvpCauseError(
        override val cause: Throwable?
    ) : RsvpError()
}
