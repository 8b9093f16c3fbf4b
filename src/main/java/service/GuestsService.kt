package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.GuestsData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The home's guests-app card on the home API. Written from its caller (guests2.GuestsRepositoryImpl,
 * which passes whether the guests' app is installed as 1 or 0); the path is this copy's.
 */
interface GuestsService {

    @GET("tools/main/guestsApp")
    fun getGuestsData(@Query("appInstalled") appInstalled: Int): Single<GuestsData>
}
