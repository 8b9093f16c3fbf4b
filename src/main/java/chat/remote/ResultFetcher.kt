package chat.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import p20.d_2
import t00.n_2

/**
 * Per the signature, errors come back as ErrorResponse values inside Result.
 */
interface ResultFetcher {

    fun <T> fetch(type: d_2<T>): n_2<Result<T, ErrorResponse>>
}
