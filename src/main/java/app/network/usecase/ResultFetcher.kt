package app.network.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result

import p20.d_2

import t00.t_2

/**
 * Generic per call: each call chooses its own T through type.
 */
interface ResultFetcher {
    fun <T> fetch(type: d_2<T>): t_2<Result<T, ErrorResponse>>
}
