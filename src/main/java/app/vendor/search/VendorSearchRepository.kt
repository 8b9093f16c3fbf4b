/*
 * Declares vendor search operations that each return a Single holding either the value converted
 * to the caller's requested type or an error response. The three entry points take filter lists
 * with a query map, a query map alone, or a request object.
 */
package app.vendor.search

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import kotlin.reflect.KClass
import io.reactivex.rxjava3.core.Single

interface VendorSearchRepository {
    fun <T : Any> searchVendors(
        faqs: Iterable<Any>?,
        availability: Iterable<Any>?,
        prices: Iterable<Any>?,
        capacity: Iterable<Any>?,
        attributes: Iterable<Any>?,
        query: Map<String, Any>,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
    fun <T : Any> searchVendorsByQuery(
        query: Map<String, Any?>,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
    fun <T : Any> searchVendorsByRequest(
        input: VendorSearchRequest,
        type: KClass<T>,
    ): Single<Result<T, ErrorResponse>>
}
