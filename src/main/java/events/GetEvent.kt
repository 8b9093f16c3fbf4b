package events

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import t00.t_2

interface GetEvent {
    /**
     * tableId may be null; it is passed unchanged to the repository.
     */
    fun <T : Any> fetchEvent(tableId: Int?, eventId: Int, type: KClass<T>): t_2<Result<T, ErrorResponse>>
}
