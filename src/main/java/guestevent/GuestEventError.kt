package guestevent

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Sealed with one case, so GuestEventNotFound is the only GuestEventError.
 */
sealed class GuestEventError: ErrorResponse() {
    class GuestEventNotFound(override val cause: Throwable?): GuestEventError()
}
