package api

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/** A user's profile (the edit profile dialog): read it, save the edited fields. */
interface UserApi {

    @GET("users/{userId}/profile")
    suspend fun getUserProfile(@Path("userId") userId: String): RemoteUserProfileResponse

    @PUT("users/{userId}/profile")
    suspend fun saveUserProfile(@Path("userId") userId: String, @Body userFields: UpdateUserFieldsInput)
}
