/*
 * The error a guest fetch reports when the repository answers NotFound.
 */
package app.guest.fetch2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FetchError : ErrorResponse() {
    class NotFoundFetchError(override val cause: Throwable?) : FetchError()
}
