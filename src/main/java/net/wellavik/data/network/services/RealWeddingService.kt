package net.wellavik.data.network.services

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ShareRealWeddingData
import retrofit2.http.GET

/** The API of the home screen's share card. */
interface RealWeddingService {
    @get:GET("tools/shareNordeBex")
    val realWedding: Single<ShareRealWeddingData>
}
