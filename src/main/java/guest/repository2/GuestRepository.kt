/*
 * Declares one fetch of guest data converted to a requested type, with failures carried inside the
 * emitted Result.
 */
package guest.repository2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestRepository {
    fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
