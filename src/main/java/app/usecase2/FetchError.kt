/*
 * Holds the error response types produced by fetching.
 */
package app.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FetchError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : FetchError()
}
