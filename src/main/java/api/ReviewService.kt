package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ReviewData
import retrofit2.http.GET

/**
 * The home's vendor-review card on the home API. Written from its caller
 * (homescreen.repository.ReviewRepositoryImpl); the path is this copy's.
 */
interface ReviewService {

    @GET("tools/main/reviews")
    fun reviews(): Single<ReviewData>
}
