package guest.eventloader

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestEventLoadError : ErrorResponse() {

    /**
     * Only a NotFound failure is mapped to this; other failures use generic ErrorResponse types.
     */
    class EventCauseError(override val cause: Throwable?) : GuestEventLoadError()
}
