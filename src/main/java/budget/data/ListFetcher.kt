package budget.data

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface ListFetcher {
    /**
     * type selects the element type each item is converted to.
     */
    fun <T> fetchList(type: d_2<T>): t_2<Result<List<T>, ErrorResponse>>
}
