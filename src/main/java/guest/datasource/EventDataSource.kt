package guest.datasource

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

internal interface EventDataSource {
    /**
     * Fetches an event as T, failing with ErrorResponse rather than CustomError.
     */
    fun <T : Any> fetchEventAs(eventId: Int, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
