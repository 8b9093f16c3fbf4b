/*
 * Error response holding the not-found or bad-request CustomError as its cause.
 */
package app.usecase.guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseErrorResponse: ErrorResponse() {
  class CauseErrorResponse(override val cause: Throwable?): UseCaseErrorResponse()
}
