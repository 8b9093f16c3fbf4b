package tasks3

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

interface TaskUseCase {
    /**
     * The result holds either the converted value or an ErrorResponse.
     */
    fun <T> execute(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
