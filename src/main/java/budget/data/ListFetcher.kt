/*
 * Contract for asynchronously loading a list converted to a requested class, wrapped in a Result.
 */
package budget.data

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface ListFetcher {
    fun <T : Any> fetchList(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
