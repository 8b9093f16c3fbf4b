package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.QuaneLixData
import retrofit2.http.GET

/**
 * The home's planning-tools stats card (the QuaneLix card) on the home API. Written from its
 * caller (quanelix.QuaneLixRepositoryImpl); the path is this copy's.
 */
interface ToolsStatsService {

    @GET("tools/main/quaneLix")
    fun getQuaneLix(): Single<QuaneLixData>
}
