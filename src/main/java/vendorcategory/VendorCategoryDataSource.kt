package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import reactive.Single
import reflect.TypeToken

interface VendorCategoryDataSource {
    /**
     * The T: Any bound keeps every converted list element non-null.
     */
    fun <T: Any> fetchList(
        type: TypeToken<T>,
    ): Single<Result<List<T>, ErrorResponse>>

}
