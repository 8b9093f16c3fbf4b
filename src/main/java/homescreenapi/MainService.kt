package homescreenapi

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.MainData
import retrofit2.http.GET
import retrofit2.http.QueryMap

/**
 * The home screen's content (header, sections, menu, user data, preloaded cards and layers), at
 * the path the API error reporter knows as the home call ("tools/main").
 */
interface MainService {

    @GET("tools/main")
    fun getMain(@QueryMap query: Map<String, @JvmSuppressWildcards Any?>): Single<MainData>
}
