/*
 * Fetch-specific error whose single case wraps the repository error as its cause.
 */
package guest.eventfetch

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class FetchEventError : ErrorResponse() {
    class CauseError(override val cause: Throwable?) : FetchEventError()
}
