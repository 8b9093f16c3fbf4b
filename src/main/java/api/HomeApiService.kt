package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ReviewAppData
import retrofit2.http.GET

/**
 * The home's app-review card on the home API. Written from its caller
 * (home.contest.repository.ContestRepositoryImpl); the path is this copy's.
 */
interface HomeApiService {

    @GET("tools/main/reviewApp")
    fun getReviewApp(): Single<ReviewAppData>
}
