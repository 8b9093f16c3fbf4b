package location.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reactive.Single
import reflect.TypeToken

interface LocationSearcher {

    /**
     * Each found location is converted to the type described by the token.
     */
    fun <T> searchLocations(
        searchText: String,
        countryId: String,
        type: TypeToken<T>
    ): Single<Result<List<T>, ErrorResponse>>
}
