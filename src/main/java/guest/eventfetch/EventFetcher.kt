package guest.eventfetch

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.Single

interface EventFetcher {
    /**
     * Returns the event converted to T. Failures come back inside the Result.
     */
    fun <T> fetch(type: d_2<T>): Single<Result<T, ErrorResponse>>
}
