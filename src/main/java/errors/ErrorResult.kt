/*
 * A closed set of error outcomes, each an ErrorResponse, so a `when` over them must handle every
 * case; all but Unspecified carry an optional cause.
 */
package errors

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ErrorResult: ErrorResponse() {
    object Unspecified : ErrorResult()
    data class InfoNotFound(override val cause: Throwable?) : ErrorResult()
    data class NotDeleted(override val cause: Throwable?) : ErrorResult()
    data class NotSaved(override val cause: Throwable?) : ErrorResult()
    data class NotUnlinked(override val cause: Throwable?) : ErrorResult()

    /**
     * Email and Name default their cause to null, so unlike the four cases above they can be built
     * without arguments.
     */
    data class Email(override val cause: Throwable? = null) : ErrorResult()
    data class Name(override val cause: Throwable? = null) : ErrorResult()
}
