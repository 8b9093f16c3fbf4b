package checklist.taskview.model

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The form's failures: its options did not load, or the task was not created or not updated. */
sealed class ManageTaskErrorResponse : ErrorResponse() {
    data class FetchFailed(override val cause: Throwable?) : ManageTaskErrorResponse()
    data class CreationFailed(override val cause: Throwable?) : ManageTaskErrorResponse()
    data class UpdateFailed(override val cause: Throwable?) : ManageTaskErrorResponse()
}
