package vendor.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_vendor.data.datasources.remotevendor.model.RemoteVendorCategoryEntity
import retrofit2.Response
import retrofit2.http.GET
import t00.t_2

interface VendorCategoryApi {

  /**
   * Unlike the directory calls, results come wrapped in PojoResponse, not a tracking response.
   */
  @GET("checklist/task/vendor/categories")
  fun getVendorCategories(): t_2<Response<PojoResponse<List<RemoteVendorCategoryEntity>>>>
}
