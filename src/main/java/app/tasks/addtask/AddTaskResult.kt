/*
 * Defines the use-case error for a task that was not added, keeping its cause.
 */
package app.tasks.addtask

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddTaskResult : ErrorResponse() {
    data class NotAdded(override val cause: Throwable?) : AddTaskResult()
}
