package guest.event.menu

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface GuestEventMenuSource {

    /**
     * type selects the element type that each menu entity is converted to.
     */
    fun <T : Any> getMenuItems(eventId: Int, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
