package guest.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import io.reactivex.rxjava3.core.Single

/**
 * Calls return the raw Response, so HTTP status checks fall to the caller. With a Void body, only
 * the status is of use.
 */
interface ElnoRiaRemoteApi {
    @GET("tools/elnoRia")
    fun getElnoRiaInfo(): Single<Response<PojoResponse<RemoteElnoRiaInfoEntity>>>

    /**
     * Same path as the GET above.
     */
    @PUT("tools/elnoRia")
    fun updateElnoRia(@Body input: RemoteElnoRiaInfoInput): Single<Response<Void>>

    @GET("tools/showElnoRiaLater")
    fun showElnoRiaLater(): Single<Response<Void>>
}
