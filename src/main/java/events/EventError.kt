/*
 * Error type for event lookups; NotFound carries the underlying failure cause.
 */
package events

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class EventError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?): EventError()
}
