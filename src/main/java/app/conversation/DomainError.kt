/*
 * Adds a client-error case to ErrorResponse, carrying the originating cause.
 */
package app.conversation

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DomainError : ErrorResponse() {
    class ClientError(override val cause: Throwable?) : DomainError()
}
