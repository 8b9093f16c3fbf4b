/*
 * Errors specific to loading lists, such as a missing list, each carrying its cause.
 */
package guest.lists.repository

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ListError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : ListError()
}
