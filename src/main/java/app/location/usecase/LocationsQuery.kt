package app.location.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface LocationsQuery {
    /**
     * Callers choose the element type; a failed conversion shortens the list instead.
     */
    fun <T: Any> fetchLocations(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
