/*
 * Holds RSVP-specific ErrorResponse subtypes; NotFound carries its underlying cause.
 */
package app.guest.rsvp2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpErrorResponse : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : RsvpErrorResponse()
}
