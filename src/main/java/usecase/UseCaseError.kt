/*
 * Use-case errors; ThrowableError carries the underlying cause, which may be null.
 */
package usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    class ThrowableError(override val cause: Throwable?) : UseCaseError()
}
