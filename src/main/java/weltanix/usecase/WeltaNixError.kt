package weltanix.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Guest event failures, usable wherever an ErrorResponse is expected.
 */
sealed class WeltaNixError : ErrorResponse() {
    /**
     * Carries NotFound or BadRequest errors so callers can inspect them.
     */
    class CauseError(override val cause: Throwable?) : WeltaNixError()
}
