package app.messages.api2

import com.bravatec.android.lib.base.classes.PojoResponseAndError
import net.wellavik.core.core_domain_messages.data.datasources.remotemessages.model.RemoteChatEntity
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query
import t00.t_2

internal interface ConciergeStatusApi {
    @GET("concierge/status")
    fun getConciergeStatus(
        @Query("type") type: String?,
        @Query("idItem") itemId: String?,
        @Query("url") url: String?,
    ): t_2<Response<PojoResponseAndError<RemoteChatEntity>>>
}
