package api

import net.wellavik.core.core_domain_user.data.entities.moremenu.RemoteMoreMenuEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult
import retrofit2.http.GET
import retrofit2.http.Query

/** The "more" menu of the logged-in user (menu, user header, URLs that hide or stack the bars). */
interface MoreMenuService {

    @GET("user/moremenu")
    suspend fun getMoreMenu(@Query("nativeHomeScreen") nativeHomeScreen: Int): LegacyResult<RemoteMoreMenuEntity>
}
