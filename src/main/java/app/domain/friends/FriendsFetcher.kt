package app.domain.friends

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface FriendsFetcher {
    /**
     * Each entry in the list is converted to the type described by the argument.
     */
    fun <T> fetchAll(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
