package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.notifications.RemoteNotificationsSettingsEntity
import net.wellavik.core.core_domain_user.domain.entities.notifications.UpdateNotificationsInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** A user's notification settings, beside the other settings of UserSettingsApi. Bodies are JSON. */
interface NotificationApi {
    @GET("users/{userId}/settings/notifications")
    suspend fun getNotificationsSettings(@Path("userId") userId: String): RemoteNotificationsSettingsEntity

    @PUT("users/{userId}/settings/notifications")
    suspend fun updateNotificationsSettings(
        @Path("userId") userId: String,
        @Body input: UpdateNotificationsInput,
    ): Response<Unit>
}
