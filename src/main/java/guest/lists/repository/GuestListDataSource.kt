package guest.lists.repository

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import reflect.TypeToken

import reactive.Single

interface GuestListDataSource {
    /**
     * Returns the event's lists, each converted to T, or a failure.
     */
    fun <T> fetchGuests(eventId: Int, type: TypeToken<T>): Single<Result<List<T>, ErrorResponse>>
}
