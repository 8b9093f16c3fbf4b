package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Class representing what kind of error the guest event use case can return.
 */
sealed class GuestEventError : ErrorResponse() {

    /**
     * Error containing a [Throwable] with the cause of the error.
     */
    class GuestEventCauseError(
        override val cause: Throwable?
    ) : GuestEventError()
}
