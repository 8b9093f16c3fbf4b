/*
 * Searches guests by a term and returns all matches converted to the requested class, wrapped in a
 * Result.
 */
package guest.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

internal interface GuestSearch {
    fun <T : Any> search(term: String, type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
