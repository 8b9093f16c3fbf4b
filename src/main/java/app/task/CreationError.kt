/*
 * Creation failure type whose only case, NotCreated, carries the underlying cause.
 */
package app.task

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class CreationError : ErrorResponse() {
    data class NotCreated(override val cause: Throwable?) : CreationError()
}
