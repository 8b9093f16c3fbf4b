/*
 * The use case's error family; NotFound carries the throwable that caused it.
 */
package tasks3

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : UseCaseError()
}
