package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.RecommendedVendorData
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The home's recommended-vendors card on the home API (app/di2/AppModules.kt names it
 * `ud0.RecommendedVendorsApi`). Written from its caller (app.recommended.RecommendedVendorRepositoryImpl);
 * the path is this copy's.
 */
interface RecommendedVendorService {

    @get:GET("tools/main/venueRecommendations")
    val pelraNix: Single<RecommendedVendorData>

    @GET("tools/main/venueRecommendations")
    fun getRecommendedVendor(@Query("thumbId") thumbId: String, @Query("categId") categoryId: String): Single<RecommendedVendorData>
}
