/*
 * Contract for loading every friend converted to a requested type, delivered once as a Result.
 */
package app.domain.friends

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface FriendsFetcher {
    fun <T : Any> fetchAll(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
