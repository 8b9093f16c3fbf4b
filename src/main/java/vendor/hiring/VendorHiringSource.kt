/*
 * Contract for setting a vendor's hired flag within a category, emitting one Result whose success
 * value is converted to the requested type.
 */
package vendor.hiring

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass

interface VendorHiringSource {

    fun <T : Any> fetchHiring(
        vendorId: String,
        categoryId: String,
        hired: Boolean,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
