package guest.eventloader

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestEventLoader {

    /**
     * type picks the conversion applied to each loaded table entity.
     */
    fun <T : Any> loadEvents(eventId: Int, type: KClass<T>):
            Single<Result<List<T>, ErrorResponse>>
}
