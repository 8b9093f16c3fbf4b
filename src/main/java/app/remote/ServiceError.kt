/*
 * Declares service errors; NotFound is the only case and keeps the underlying cause.
 */
package app.remote

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ServiceError : ErrorResponse() {
    data class NotFound(override val cause: Throwable?) : ServiceError()
}
