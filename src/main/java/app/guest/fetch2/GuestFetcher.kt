package app.guest.fetch2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

/**
 * The shown implementation maps repository errors onto ErrorResponse and uses FetchError for
 * not-found.
 */
interface GuestFetcher {
    /**
     * Loads the guests of the given event and converts them to [T].
     * @param [T] Type the loaded data is converted to.
     */
    fun <T : Any> fetchGuests(
        eventId: Int,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
