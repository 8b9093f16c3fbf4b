/*
 * Errors for failed task deletes or changes, each carrying an optional cause.
 */
package checklist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class TaskMutationError : ErrorResponse() {
    data class NotDeleted(override val cause: Throwable?) : TaskMutationError()
    data class NotChanged(override val cause: Throwable?) : TaskMutationError()
}
