package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ContestData
import retrofit2.http.GET

/**
 * The home's contest (reward) card on the home API. Written from its caller
 * (contest.ContestRepositoryImpl); the path is this copy's.
 */
interface ContestService {

    @GET("tools/main/contest")
    fun fetchContest(): Single<ContestData>
}
