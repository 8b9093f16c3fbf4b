/*
 * Contract for getting a guest group by name, delivered as a Result converted to the requested
 * type.
 */
package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GetGuestGroup{
    fun <T : Any> fetchByName(name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
