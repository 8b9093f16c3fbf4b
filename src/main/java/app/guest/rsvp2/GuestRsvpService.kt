package app.guest.rsvp2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

/**
 * Both calls return either the whole converted list or an ErrorResponse failure.
 */
interface GuestRsvpService {
    fun <T : Any> fetchAll(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
    fun <T : Any> fetchForEvent(eventId: Int, type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
