/*
 * Declares Retrofit suspend endpoints that post form-encoded device data to auth/android routes:
 * registering a device token, tracking an app session, binding or unbinding a user, and sending a
 * heartbeat. All endpoints except the heartbeat decode the reply into
 * LegacyResult<RemoteDeviceEntity>. Retrofit leaves nullable fields that are null out of the form
 * body.
 */
package app.auth.api

import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.Path
import net.wellavik.core.core_domain_auth.data.datasources.legacy.entities.RemoteDeviceEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult

interface AuthApi {
    @FormUrlEncoded
    @POST("auth/android/register")
    suspend fun registerDevice(
        @Field("device_token") deviceToken: String?,
        @Field("version") version: String?,
        @Field("id_custom_user") idNewCustomUser: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The start and end timestamps are nullable Longs, so either can be omitted. fromBackground
     * and idItem are non-null and are always sent.
     */
    @FormUrlEncoded
    @POST("auth/android/trackappsession")
    suspend fun trackAppSession(
        @Field("device_token") deviceToken: String?,
        @Field("version") appVersion: String?,
        @Field("id_for_vendor") deviceId: String?,
        @Field("from_background") fromBackground: Int,
        @Field("system_name") systemName: String?,
        @Field("system_version") systemVersion: String?,
        @Field("manufacturer") manufacturer: String?,
        @Field("model") model: String?,
        @Field("id_item") idItem: Int,
        @Field("init_session_ts") initSessionTsTimeInMillis: Long?,
        @Field("end_session_ts") endSessionTsTimeInMillis: Long?,
    ): LegacyResult<RemoteDeviceEntity>

    @FormUrlEncoded
    @POST("auth/android/unbinduser")
    suspend fun unbindUser(
        @Field("device_token") deviceToken: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The user id goes into the URL path, not the form; for example, 42 posts to
     * auth/android/binduser/42.
     */
    @FormUrlEncoded
    @POST("auth/android/binduser/{id}")
    suspend fun bindUser(
        @Path("id") userId: Int,
        @Field("device_token") deviceToken: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The reply is typed as Any, so callers get no typed body from a heartbeat.
     */
    @FormUrlEncoded
    @POST("auth/android/heartbeat")
    suspend fun sendHeartbeat(
        @Field("device_token") deviceToken: String?,
        @Field("version") version: String?,
    ): Any
}
