/*
 * Retrofit declaration of one GET request for concierge chat status, which wraps the chat entity
 * in a response envelope that also carries an error.
 */
package app.messages.api2

import com.bravatec.android.lib.base.classes.PojoResponseAndError
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import io.reactivex.rxjava3.core.Single

internal interface ConciergeStatusApi {
    /**
     * Any null argument is left out of the query string.
     */
    @GET("concierge/status")
    fun getConciergeStatus(
        @Query("type") type: String?,
        @Query("idItem") itemId: String?,
        @Query("url") url: String?,
    ): Single<Response<PojoResponseAndError<RemoteChatEntity>>>
}
