/*
 * Retrofit endpoints for the guest layer. One path serves both reading its info (GET, wrapped in
 * PojoResponse) and updating it with a request body (PUT), and another GET path asks to show it
 * later. Each call returns the raw Response, so callers must check its status.
 */
package guest.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.guestlayer.RemoteGuestLayerInfoInput
import io.reactivex.rxjava3.core.Single

interface GuestLayerRemoteApi {
    @GET("tools/elnoRia")
    fun getGuestLayerInfo(): Single<Response<PojoResponse<RemoteGuestLayerInfoEntity>>>

    @PUT("tools/elnoRia")
    fun updateGuestLayer(@Body input: RemoteGuestLayerInfoInput): Single<Response<Void>>

    @GET("tools/showElnoRiaLater")
    fun showGuestLayerLater(): Single<Response<Void>>
}
