package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import net.wellavik.data.network.models.homescreen.VendorData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The home's vendor cards on the home API: the couple's vendors manager and the searched vendors
 * with their categories. Written from its callers (launcher.vendor.VendorRepositoryImpl,
 * vendor.search2.VendorSearchRepository); the paths are this copy's.
 */
interface VendorSearchService {

    @GET("tools/main/vendorsManager")
    fun vendors(): Single<VendorData>

    @GET("tools/main/searchedVendors")
    fun searchedVendors(): Single<SearchedVendorData>

    @GET("tools/main/searchedVendors")
    fun loadVendorsByCategory(@Query("thumbId") thumbId: String, @Query("categId") categoryId: String): Single<SearchedVendorData>
}
