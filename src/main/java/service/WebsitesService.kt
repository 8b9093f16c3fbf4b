package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.WebsitesData
import retrofit2.http.GET

/**
 * The home's wedding-website card on the home API. Written from its caller
 * (websites.WebsitesRepositoryImpl); the path is this copy's.
 */
interface WebsitesService {

    @GET("tools/main/website")
    fun getWebsites(): Single<WebsitesData>
}
