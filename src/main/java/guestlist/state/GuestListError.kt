/*
 * Two ErrorResponse failures: a status change that didn't apply, keeping the requested status, and
 * a failed deletion.
 */
package guestlist.state

import com.bravatec.android.lib.base.classes.ErrorResponse

sealed class GuestListError : ErrorResponse() {
    data class GuestListStatusNotChanged(override val cause: Throwable?, val newStatus: Int) :
        GuestListError()

    data class GuestListNotDeleted(override val cause: Throwable?) : GuestListError()
}
