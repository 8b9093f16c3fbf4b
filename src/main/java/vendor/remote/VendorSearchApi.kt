/*
 * Retrofit contract for searching vendors and adding one to a category. Each call returns the raw
 * Response in a Single.
 */
package vendor.remote

import com.bravatec.android.lib.base.classes.PojoResults
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorAddedEntity
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteSearchVendorResponseEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

interface VendorSearchApi {

  @GET("tools/main/vendors/search")
  fun searchVendors(
    @Query("search") searchText: String,
    @Query("idCateg") categoryId: String
  ): Single<Response<PojoResults<RemoteSearchVendorResponseEntity>>>

  /**
   * Although this is a POST, all three values travel as URL query parameters. They are non-null,
   * so each is always sent; hired goes under the key reserved.
   */
  @POST("tools/main/vendors/add")
  fun addVendor(
    @Query("vendorId") vendorId: String,
    @Query("idCateg") categoryId: String,
    @Query("reserved") hired: String
  ): Single<Response<RemoteSearchVendorAddedEntity>>
}
