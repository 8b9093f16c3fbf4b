/*
 * Base use-case error built on ErrorResponse, with one subclass carrying a nullable cause.
 */
package guest.event.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

abstract class UseCaseError : ErrorResponse() {
    class ErrorWithCause(override val cause: Throwable?) : UseCaseError()
}
