/*
 * Defines the single error reported when adding a task fails, with its cause.
 */
package app.tasks2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddTaskError : ErrorResponse() {
    data class NotAdded(override val cause: Throwable?) : AddTaskError()
}
