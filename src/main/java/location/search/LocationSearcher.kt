/*
 * Contract for a text search of locations within a country, yielding results converted to a
 * requested type or an ErrorResponse.
 */
package location.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface LocationSearcher {

    fun <T : Any> searchLocations(
        searchText: String,
        countryId: String,
        type: KClass<T>
    ): Single<Result<List<T>, ErrorResponse>>
}
