package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.DressesData
import retrofit2.http.GET

/**
 * The home's dresses card on the home API. Written from its caller
 * (app.dress.repository.DressRepositoryImpl); the path is this copy's.
 */
interface DressService {

    @GET("tools/main/dresses")
    fun getDresses(): Single<DressesData>
}
