/*
 * Error for guests that could not be imported, keeping the underlying cause.
 */
package app.usecase.importguest

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ImportErrorResponse : ErrorResponse() {
    data class NotImported(
        override val cause: Throwable?,
    ) : ImportErrorResponse()
}
