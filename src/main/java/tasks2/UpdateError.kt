/*
 * Errors for a task update; NotUpdated keeps the underlying cause.
 */
package tasks2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UpdateError: ErrorResponse() {
    data class NotUpdated(override val cause: Throwable?) : UpdateError()
}
