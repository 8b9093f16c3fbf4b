package guest.eventloader

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface WeltaNixLoader {

    /**
     * type picks the conversion applied to each loaded table entity.
     */
    fun <T> loadEvents(eventId: Int, type: d_2<T>):
            t_2<Result<List<T>, ErrorResponse>>
}
