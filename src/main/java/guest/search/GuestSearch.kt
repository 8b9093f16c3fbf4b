package guest.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.Single

internal interface GuestSearch {
    /**
     * Converts each match to T. Failures come back inside the Result.
     */
    fun <T> search(term: String, type: d_2<T>): Single<Result<List<T>, ErrorResponse>>
}
