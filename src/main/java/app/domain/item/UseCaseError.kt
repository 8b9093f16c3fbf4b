/*
 * The item use case's single error kind, wrapping its cause.
 */
package app.domain.item

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class UseCaseError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : UseCaseError()
}
