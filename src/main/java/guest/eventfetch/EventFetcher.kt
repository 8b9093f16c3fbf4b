/*
 * Fetches the event and delivers it converted to the requested Kotlin class, wrapped in a Result.
 */
package guest.eventfetch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface EventFetcher {
    fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
