/*
 * Sealed ErrorResponse family; NotUnlinked wraps whatever Throwable caused the failure.
 */
package app.network.results

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversionError : ErrorResponse() {
    data class NotUnlinked(override val cause: Throwable?) : ConversionError()
}
