/*
 * Fetches remote data as a Single of Result holding a value of the requested type or an
 * ErrorResponse.
 */
package app.usecase2

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface RemoteFetcher {
    fun <T : Any> fetch(type: KClass<T>): Single<Result<T, ErrorResponse>>
}
