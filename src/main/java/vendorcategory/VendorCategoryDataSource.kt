/*
 * Declares a source that fetches a list typed by the given class, returning success or an
 * ErrorResponse.
 */
package vendorcategory

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface VendorCategoryDataSource {
    fun <T: Any> fetchList(
        type: KClass<T>,
    ): Single<Result<List<T>, ErrorResponse>>

}
