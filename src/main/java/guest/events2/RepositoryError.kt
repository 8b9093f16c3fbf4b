/*
 * Defines a repository failure type that wraps an optional underlying throwable.
 */
package guest.events2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RepositoryError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : RepositoryError()
}
