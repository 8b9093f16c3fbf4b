/*
 * Closed set of guest-list failures built on ErrorResponse: two wrap an optional Throwable cause,
 * one carries optional message options.
 */
package app.guestlist.state

import com.bravatec.android.lib.base.classes.ErrorResponse
import net.wellavik.planner.multi.guestlist.presentation.commons.model.MessageOptions

sealed class GuestListError: ErrorResponse() {
    class ThrowableError(override val cause: Throwable? = null) : GuestListError()
    class MessageError(val messageOption: MessageOptions?) : GuestListError()
    class ExceptionError(override val cause: Throwable?) : GuestListError()
    /**
     * Singleton case with no payload.
     */
    object DefaultError : GuestListError()
}
