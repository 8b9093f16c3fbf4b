package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.CommunityData
import retrofit2.http.GET

/**
 * The home's community card on the home API. Written from its callers (app.usecase.UseCase, the
 * community card's view model); the path is this copy's.
 */
interface CommunityService {

    @GET("tools/main/community")
    fun community(): Single<CommunityData>
}
