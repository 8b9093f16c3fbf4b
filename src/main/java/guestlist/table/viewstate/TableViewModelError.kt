package guestlist.table.viewstate

import com.bravatec.android.lib.base.classes.ErrorResponse

/**
 * Errors of the table editor: a form that can't be saved, or a load, save or delete that failed.
 */
sealed class TableViewModelError : ErrorResponse() {
    class InvalidName : TableViewModelError()
    class TooManyGuests(val guests: Int, val size: Int) : TableViewModelError()
    class EventFailure(override val cause: Throwable?) : TableViewModelError()
    class GuestEventFailure(override val cause: Throwable?) : TableViewModelError()
    class DeleteFailure(override val cause: Throwable?) : TableViewModelError()
}
