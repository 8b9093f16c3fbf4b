/*
 * Contract for loading one event by table and event id and converting it into the caller's
 * requested type.
 */
package events

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GetEvent {
    fun <T : Any> fetchEvent(tableId: Int?, eventId: Int, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
