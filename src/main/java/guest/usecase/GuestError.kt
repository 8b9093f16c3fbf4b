/*
 * Guest error responses; the only case is not-found, with an optional cause.
 */
package guest.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestError: ErrorResponse() {
    class NotFoundError(override val cause: Throwable?) : GuestError()
}
