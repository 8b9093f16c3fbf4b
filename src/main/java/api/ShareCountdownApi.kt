package api

import com.bravatec.android.lib.base.classes.PojoResponse
import net.wellavik.core.core_domain_user.data.entities.sharecountdown.RemoteShareCountdownEntity
import retrofit2.http.GET

/** The "share your countdown" card: title, description, image, button and tracking. */
interface ShareCountdownApi {

    @GET("user/sharecountdown")
    suspend fun getShareCountdown(): PojoResponse<RemoteShareCountdownEntity>
}
