/*
 * Declares fetching locations converted to a caller-given class, as a Single of
 * list-or-ErrorResponse Result.
 */
package app.location.usecase

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface LocationsQuery {
    fun <T: Any> fetchLocations(type: KClass<T>): Single<Result<List<T>, ErrorResponse>>
}
