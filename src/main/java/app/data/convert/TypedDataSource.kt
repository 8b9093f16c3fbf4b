package app.data.convert

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

/**
 * Callers choose the target type through d_2; errors come back inside the Result.
 */
interface TypedDataSource {

    /**
     * Fetches the data source info and converts it to the type [T].
     */
    fun <T> fetchAs(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
