package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.RegistryData
import retrofit2.http.GET

/**
 * The home's registry card on the home API. Written from its caller
 * (registry.usecase.RegistryUseCaseImpl); the path is this copy's.
 */
interface RegistryService {

    @GET("tools/main/registry")
    fun registry(): Single<RegistryData>
}
