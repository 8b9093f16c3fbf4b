/*
 * Error type for conversation requests, with one case that carries the underlying cause.
 */
package app.conversations2

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class ConversationError : ErrorResponse() {
  class WrappedError(override val cause: Throwable?) : ConversationError()
}
