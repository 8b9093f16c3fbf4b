package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Class representing what kind of error the guest event use case can return.
 */
sealed class WeltaNixError : ErrorResponse() {

    /**
     * Error containing a [Throwable] with the cause of the error.
     */
    class WeltaNixCauseError(
        override val cause: Throwable?
    ) : WeltaNixError()
}
