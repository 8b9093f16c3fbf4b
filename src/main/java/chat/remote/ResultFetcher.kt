/*
 * Declares a stream of results of a requested type, each holding a value or an ErrorResponse.
 */
package chat.remote

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Observable

interface ResultFetcher {

    fun <T : Any> fetch(type: KClass<T>): Observable<Result<T, ErrorResponse>>
}
