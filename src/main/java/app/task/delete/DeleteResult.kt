/*
 * Error reported when a task deletion fails for any reason other than lost connectivity.
 */
package app.task.delete

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DeleteResult : ErrorResponse() {
    data class NotDeleted(override val cause: Throwable?) : DeleteResult()
}
