/*
 * Failure type for a guest save, carrying the underlying cause.
 */
package app.guest.save

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestSaveError : ErrorResponse() {
    data class NotSaved(override val cause: Throwable?) : GuestSaveError()
}
