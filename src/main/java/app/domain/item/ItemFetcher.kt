package app.domain.item

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface ItemFetcher {
    /**
     * The single result is converted to the type described by the argument.
     */
    fun <T> fetch(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
