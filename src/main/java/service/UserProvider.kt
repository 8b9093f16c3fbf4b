package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.DealsData
import net.wellavik.data.network.response.DefaultResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The home's deals on the home API: the deals card and the deals the user has seen. Written from
 * its callers (app.deals2.DealRepositoryImpl, DealsRepositoryImpl), which name it so; the paths
 * of the "seen" calls are this copy's.
 */
interface UserProvider {

    @GET("tools/main/deals")
    fun getDeals(): Single<DealsData>

    @FormUrlEncoded
    @POST("tools/main/deals/seen")
    fun markDealSeen(@Field("dealIds[]") dealId: Int): Single<DefaultResponse>

    @FormUrlEncoded
    @POST("tools/main/deals/seen")
    fun markDealsSeen(@Field("dealIds[]") dealIds: List<Int>): Single<DefaultResponse>
}
