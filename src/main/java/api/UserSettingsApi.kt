package api

import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * A user's account settings: e-mail, password, linked social accounts, community messages and
 * deactivation. Bodies are JSON.
 */
interface UserSettingsApi {

    @GET("users/{userId}/settings")
    suspend fun getSettings(@Path("userId") userId: String): RemoteSettingsEntity

    @PUT("users/{userId}/settings/community")
    suspend fun updateCommunitySettings(
        @Path("userId") userId: String,
        @Body communitySettings: CommunitySettingsInput,
    ): Response<Unit>

    @POST("users/{userId}/settings/unlink")
    suspend fun unlinkAccount(@Path("userId") userId: String, @Body input: UnlinkAccountInput): Response<Unit>

    @PUT("users/{userId}/settings/password")
    suspend fun updatePasswordSettings(
        @Path("userId") userId: String,
        @Body input: PasswordInput,
    ): RemoteUserSettingsCookiesResponse

    @POST("users/{userId}/deactivate")
    suspend fun deactivateAccount(@Path("userId") userId: String, @Body input: DeactivateAccountInput): Response<Unit>

    @PUT("users/{userId}/settings/email")
    suspend fun editUserEmail(@Path("userId") userId: String, @Body input: EmailInput): RemoteUserSettingsCookiesResponse

    @PUT("users/{userId}/settings/email")
    fun editUserEmailObservable(@Path("userId") userId: String, @Body input: EmailInput): Single<Response<Void>>
}
