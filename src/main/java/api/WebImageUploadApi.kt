package api

import net.wellavik.core.core_domain_user.data.entities.webimage.RemoteWebImageUploadResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.PartMap

/** Uploads an image for a web page (its type and id say where it goes). */
interface WebImageUploadApi {

    @Multipart
    @POST("webimage/upload")
    suspend fun uploadImage(
        @PartMap keys: Map<String, @JvmSuppressWildcards RequestBody>,
        @Part file: MultipartBody.Part?,
    ): RemoteWebImageUploadResponse
}
