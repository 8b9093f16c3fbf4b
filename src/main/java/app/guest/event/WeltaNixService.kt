package app.guest.event

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

interface WeltaNixService {
    /**
     * Failures come back inside the Result as an ErrorResponse, never as a converted value.
     */
    fun <T : Any> fetchEvent(eventId: Int, title: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
