/*
 * Error type for deals requests, with a single case holding its cause.
 */
package app.deals4

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class DealsError : ErrorResponse() {
  data class NotSubscribed(override val cause: Throwable?) : DealsError()
}
