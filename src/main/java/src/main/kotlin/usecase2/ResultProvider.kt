package usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.t_2

/**
 * Generic over T so each caller picks its own result type.
 */
interface ResultProvider {
    fun <T : Any> fetchResult(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
