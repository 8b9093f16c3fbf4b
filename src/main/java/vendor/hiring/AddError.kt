/*
 * Error type for a failed hire update, keeping the underlying cause.
 */
package vendor.hiring

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class AddError : ErrorResponse() {
    data class NotAdded(override val cause: Throwable?) : AddError()
}
