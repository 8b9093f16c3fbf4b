/*
 * Event-creation error whose single case carries the underlying repository error as its cause.
 */
package guest.createevent

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class CreateEventError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : CreateEventError()
}
