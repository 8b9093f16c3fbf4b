package services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ToolsStatsData
import retrofit2.http.GET

/**
 * The home's planning-tools stats card (the ToolsStats card) on the home API. Written from its
 * caller (toolsstats.ToolsStatsRepositoryImpl); the path is this copy's.
 */
interface ToolsStatsService {

    @GET("tools/main/quaneLix")
    fun getToolsStats(): Single<ToolsStatsData>
}
