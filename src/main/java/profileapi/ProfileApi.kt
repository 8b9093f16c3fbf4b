package profileapi

import io.reactivex.rxjava3.core.Single
import net.wellavik.data.network.models.homescreen.ProfileData
import net.wellavik.data.network.models.homescreen.UpdateAvatarImageData
import net.wellavik.data.network.models.homescreen.UpdateCoverImageData
import net.wellavik.data.network.models.homescreen.UpdateProfileData
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

/**
 * The logged-in couple's profile (the session's user): names and roles, wedding date and times,
 * venue, avatars and cover image.
 */
interface ProfileApi {

    @GET("profile")
    fun getProfile(): Single<ProfileData>

    @FormUrlEncoded
    @POST("profile")
    fun updateProfile(@FieldMap params: Map<String, @JvmSuppressWildcards Any>): Single<UpdateProfileData>

    @Multipart
    @POST("profile/avatar")
    fun updateAvatarImage(@Part file: MultipartBody.Part, @Part("role") role: RequestBody): Single<UpdateAvatarImageData>

    @Multipart
    @POST("profile/cover")
    fun updateCoverImage(@Part file: MultipartBody.Part): Single<UpdateCoverImageData>
}
