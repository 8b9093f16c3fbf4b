/*
 * Contract for loading one event by id as a caller-chosen type, delivered as a Single Result.
 */
package guest.datasource

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import kotlin.reflect.KClass

import io.reactivex.rxjava3.core.Single

interface EventDataSource {
    fun <T : Any> fetchEventAs(eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
