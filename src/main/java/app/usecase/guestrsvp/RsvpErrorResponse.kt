/*
 * Error for a not-found or bad-request form request, keeping the original error as cause.
 */
package app.usecase.guestrsvp

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RsvpErrorResponse: ErrorResponse() {
  data class NotFound(override val cause: Throwable?): RsvpErrorResponse()
}
