/*
 * Retrofit contract for one GET endpoint that returns vendor categories. The path is relative to
 * the base URL. The Single carries the raw Response, so HTTP error codes arrive as values rather
 * than errors.
 */
package vendor.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import retrofit2.Response
import retrofit2.http.GET
import io.reactivex.rxjava3.core.Single

interface VendorCategoryApi {

  @GET("checklist/task/vendor/categories")
  fun getVendorCategories(): Single<Response<PojoResponse<List<RemoteVendorCategoryEntity>>>>
}
