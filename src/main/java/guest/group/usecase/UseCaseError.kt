/*
 * Lets group use cases report a failure as an ErrorResponse that keeps the original Throwable as
 * its cause.
 */
package guest.group.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : UseCaseError()
}
