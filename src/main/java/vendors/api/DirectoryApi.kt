/*
 * Retrofit endpoints for vendor directory search and city filter lookup, each returning an RxJava
 * Single.
 */
package vendors.api

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap
import net.wellavik.data.network.models.vendors.FiltersCitiesData
import net.wellavik.data.network.response.vendors.VendorsByNameResponse
import io.reactivex.rxjava3.core.Single

/**
 * Stops Map<String, Any?> from becoming a wildcard type in Java signatures, which Retrofit
 * rejects.
 */
@JvmSuppressWildcards
interface DirectoryApi {
    @GET("directory/search")
    fun searchVendors(@QueryMap query: Map<String, Any?>): Single<VendorsByNameResponse>

    /**
     * The search text is sent as a single searchText query parameter.
     */
    @GET("directory/filters/cities")
    fun getFiltersCities(@Query("searchText") query: String): Single<FiltersCitiesData>
}
