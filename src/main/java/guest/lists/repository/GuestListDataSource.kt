/*
 * Contract for loading an event's guest lists as a caller-chosen type, emitted once as a success
 * or error result.
 */
package guest.lists.repository

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface GuestListDataSource {
    fun <T : Any> fetchGuests(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
