package guest.events

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * Abstracts the access to the guest event data.
 */
interface GuestEventDataSource {

    /**
     * Returns a [Result] containing either a success with the converted data
     * or a failure with the error that occurred.
     *
     * @param [eventId] event identifier.
     * @param [name] name sent with the request.
     * @param [type] type the response is converted to.
     *
     * @return a [Single] stream which will complete with a [Result].
     *
     */
    fun <T : Any> fetchGuestEvent(eventId: Int, name: String, type: KClass<T>): Single<Result<T, ErrorResponse>>
}
