package weltanix

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Sealed with one case, so WeltaNixNotFound is the only WeltaNixError.
 */
sealed class WeltaNixError: ErrorResponse() {
    class WeltaNixNotFound(override val cause: Throwable?): WeltaNixError()
}
