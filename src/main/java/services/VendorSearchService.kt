package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.SearchedVendorData
import net.wellavik.data.network.models.homescreen.VendorData
import net.wellavik.data.network.models.homescreen.VendorSearchAddData
import net.wellavik.data.network.models.homescreen.VendorSearchData
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The home's vendor cards on the home API: the couple's vendors manager and the searched vendors
 * with their categories, and the search of a category's vendors by name with the adding of one
 * (the venue picker's app.vendorsearch repositories). Written from its callers
 * (launcher.vendor.VendorRepositoryImpl, vendor.search2.VendorSearchRepository); the paths are this
 * copy's, the search and add on vendor.remote.VendorSearchApi's.
 */
interface VendorSearchService {

    @GET("tools/main/vendorsManager")
    fun vendors(): Single<VendorData>

    @GET("tools/main/searchedVendors")
    fun searchedVendors(): Single<SearchedVendorData>

    @GET("tools/main/searchedVendors")
    fun loadVendorsByCategory(@Query("thumbId") thumbId: String, @Query("categId") categoryId: String): Single<SearchedVendorData>

    @GET("tools/main/vendors/search")
    fun searchVendors(@Query("search") searchText: String, @Query("idCateg") categoryId: String): Single<VendorSearchData>

    @POST("tools/main/vendors/add")
    fun fetchVendorSearchAdd(
        @Query("vendorId") vendorId: String,
        @Query("idCateg") categoryId: String,
        @Query("reserved") reserved: String
    ): Single<VendorSearchAddData>
}
