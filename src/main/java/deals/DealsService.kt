package deals

import com.bravatec.android.lib.base.classes.PojoResponse
import http.Field3
import http.GET
import http.POST
import network.Response2
import app.deals.remote.Deal2
import io.reactivex.rxjava3.core.Single

interface DealsService {

    companion object Endpoints {

        /**
         * Relative paths, resolved against the base URL given to HttpClient.create.
         */
        private const val GET_DEALS_URL = "tools/main/deals"
        private const val OPT_IN_DEALS_URL = "tools/main/deals/optIn"
    }

    @GET(GET_DEALS_URL)
    fun getDeals(): Single<Response2<PojoResponse<Deal2>>>

    /**
     * Ids go as repeated dealIds[] fields; platform defaults to 2.
     */
    @POST(OPT_IN_DEALS_URL)
    fun optInDeals(
        @Field3("dealIds[]") dealIds: List<Int>,
        @Field3("platform") platform: Int = 2
    ): Single<Response2<Any>>
}
