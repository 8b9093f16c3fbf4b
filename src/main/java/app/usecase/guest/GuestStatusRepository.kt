/*
 * Contract for setting one status on several guests of an event, emitting a Boolean or an
 * ErrorResponse.
 */
package app.usecase.guest

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

interface GuestStatusRepository {
    fun updateGuestStatus(
        eventId: Int,
        guestIdList: List<Int>,
        status: Int,
    ): Single<Result<Boolean, ErrorResponse>>
}
