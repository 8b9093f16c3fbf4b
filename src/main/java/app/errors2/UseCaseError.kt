/*
 * Sealed use-case error type whose only case wraps an optional cause.
 */
package app.errors2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {

  data class NotChanged(override val cause: Throwable?) : UseCaseError()
}
