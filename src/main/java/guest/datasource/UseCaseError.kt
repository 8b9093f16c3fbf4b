/*
 * Error hierarchy for use cases; NotFoundError carries an optional underlying cause.
 */
package guest.datasource

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : UseCaseError()
}
