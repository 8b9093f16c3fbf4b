package errors

import com.bravatec.android.lib.base.classes.ErrorResponse

/** The guest list's own errors: an event's tables could not be loaded. */
sealed class GuestListError : ErrorResponse() {
    class EventAndGuestErrors : GuestListError()
}
