package guest.remote

import com.bravatec.android.lib.base.classes.PojoResponse
import g41.Response
import k41.Body
import k41.GET
import k41.p_2
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoEntity
import net.wellavik.core.domain.guest.data.datasources.remoteguest.model.elnoria.RemoteElnoRiaInfoInput
import t00.Single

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
    @p_2("tools/elnoRia")
    fun updateElnoRia(@Body input: RemoteElnoRiaInfoInput): Single<Response<Void>>

    @GET("tools/showElnoRiaLater")
    fun showElnoRiaLater(): Single<Response<Void>>
}
