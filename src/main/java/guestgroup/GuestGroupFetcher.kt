package guestgroup

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface GuestGroupFetcher {

    /**
     * Emits Success holding a T, or Failure with an ErrorResponse.
     */
    fun <T> fetch(groupId: Int, name: String, type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
