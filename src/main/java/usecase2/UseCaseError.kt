/*
 * Use-case errors; NotFound carries an optional underlying cause.
 */
package usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : UseCaseError()
}
