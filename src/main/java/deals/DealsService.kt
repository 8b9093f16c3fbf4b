/*
 * Retrofit endpoints relative to the base URL given when the service is built: a GET of deals
 * wrapped in PojoResponse, and a form-encoded opt-in POST.
 */
package deals

import com.bravatec.android.lib.base.classes.PojoResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.Response
import app.deals.remote.Deal2
import io.reactivex.rxjava3.core.Single

interface DealsService {

    companion object Endpoints {

        private const val GET_DEALS_URL = "tools/main/deals"
        private const val OPT_IN_DEALS_URL = "tools/main/deals/optIn"
    }

    @GET(GET_DEALS_URL)
    fun getDeals(): Single<Response<PojoResponse<Deal2>>>

    /**
     * Each id is sent as a repeated dealIds[] field; platform is 2 unless the caller passes
     * another value.
     */
    @FormUrlEncoded
    @POST(OPT_IN_DEALS_URL)
    fun optInDeals(
        @Field("dealIds[]") dealIds: List<Int>,
        @Field("platform") platform: Int = 2
    ): Single<Response<Any>>
}
