package service

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.InboxData
import retrofit2.http.GET

/**
 * The home's inbox card (latest conversations) on the home API. Written from its caller
 * (inbox.InboxRepositoryImpl); the path is this copy's.
 */
interface InboxCardService {

    @GET("tools/main/inbox")
    fun inboxCards(): Single<InboxData>
}
