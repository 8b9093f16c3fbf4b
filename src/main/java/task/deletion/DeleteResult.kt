/*
 * Error returned when a task could not be deleted, carrying the cause.
 */
package task.deletion

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DeleteResult : ErrorResponse() {
	data class NotDeleted(override val cause: Throwable?) : DeleteResult()
}
