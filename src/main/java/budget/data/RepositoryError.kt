/*
 * Error type for list fetching; NotFound keeps the underlying throwable as cause.
 */
package budget.data

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RepositoryError: ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : RepositoryError()
}
