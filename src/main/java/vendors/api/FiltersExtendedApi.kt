/*
 * Retrofit endpoint for extended directory filters, combining repeated list parameters with
 * free-form query pairs.
 */
package vendors.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import net.wellavik.data.network.models.vendors.FiltersExtendedData
import io.reactivex.rxjava3.core.Single

@JvmSuppressWildcards
interface FiltersExtendedApi {
    /**
     * Retrofit sends a key once per element, so faqs [a, b] adds faqs[] twice; a null Iterable
     * omits that key entirely.
     */
    @GET("directory/filters/extended")
    fun getFiltersExtended(
        @Query("faqs[]") faqs: Iterable<Any>?,
        @Query("dates[]") availability: Iterable<Any>?,
        @Query("popularPriceRange[]") prices: Iterable<Any>?,
        @Query("capacityRange[]") capacity: Iterable<Any>?,
        @Query("attributes[]") attributes: Iterable<Any>?,
        @QueryMap query: Map<String, String>,
    ): Single<FiltersExtendedData>
}
