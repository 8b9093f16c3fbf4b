/*
 * Declares fetching guest lists, either all of them or one event's, converted to a caller-chosen
 * type and wrapped in a Result.
 */
package app.guest.rsvp2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestRsvpService {
    fun <T : Any> fetchAll(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
    fun <T : Any> fetchForEvent(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
