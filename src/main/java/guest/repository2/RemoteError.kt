/*
 * Defines a not-found remote failure that carries an optional cause.
 */
package guest.repository2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class RemoteError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : RemoteError()
}
