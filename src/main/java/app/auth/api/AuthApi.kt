package app.auth.api

import k41.c_2
import k41.e_2
import k41.o_2
import k41.s_2
import net.wellavik.core.core_domain_auth.data.datasources.legacy.entities.RemoteDeviceEntity
import net.wellavik.planner.lib.legacy.entities.LegacyResult

/**
 * Every call is a suspend function and sends the device token as given, even when null.
 */
interface AuthApi {
    @e_2
    @o_2("auth/android/register")
    suspend fun registerDevice(
        @c_2("device_token") deviceToken: String?,
        @c_2("version") version: String?,
        @c_2("id_custom_user") idNewCustomUser: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * The integer fields are always sent; only the session timestamps are nullable.
     */
    @e_2
    @o_2("auth/android/trackappsession")
    suspend fun trackAppSession(
        @c_2("device_token") deviceToken: String?,
        @c_2("version") appVersion: String?,
        @c_2("id_for_vendor") deviceId: String?,
        @c_2("from_background") fromBackground: Int,
        @c_2("system_name") systemName: String?,
        @c_2("system_version") systemVersion: String?,
        @c_2("manufacturer") manufacturer: String?,
        @c_2("model") model: String?,
        @c_2("id_item") idItem: Int,
        @c_2("init_session_ts") initSessionTsTimeInMillis: Long?,
        @c_2("end_session_ts") endSessionTsTimeInMillis: Long?,
    ): LegacyResult<RemoteDeviceEntity>

    @e_2
    @o_2("auth/android/unbinduser")
    suspend fun unbindUser(
        @c_2("device_token") deviceToken: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * Unlike the other calls, the path carries an {id} segment besides the token field.
     */
    @e_2
    @o_2("auth/android/binduser/{id}")
    suspend fun bindUser(
        @s_2("id") userId: Int,
        @c_2("device_token") deviceToken: String?,
    ): LegacyResult<RemoteDeviceEntity>

    /**
     * Returns Any, so callers get no typed result, unlike the LegacyResult<RemoteDeviceEntity> of
     * the other calls.
     */
    @e_2
    @o_2("auth/android/heartbeat")
    suspend fun sendHeartbeat(
        @c_2("device_token") deviceToken: String?,
        @c_2("version") version: String?,
    ): Any
}
