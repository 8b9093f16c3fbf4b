package guestevent.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Guest event failures, usable wherever an ErrorResponse is expected.
 */
sealed class GuestEventError : ErrorResponse() {
    /**
     * Carries NotFound or BadRequest errors so callers can inspect them.
     */
    class CauseError(override val cause: Throwable?) : GuestEventError()
}
