/*
 * Error type that carries the underlying cause of a failed task load.
 */
package remote

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class LinkError : ErrorResponse() {
    data class NotLinked(override val cause: Throwable?) : LinkError()
}
