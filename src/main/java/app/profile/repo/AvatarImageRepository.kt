/*
 * Uploads an avatar image file with a role part and maps the server response to a domain entity.
 */
package app.profile.repo

import okhttp3.RequestBody
import okhttp3.MultipartBody
import retrofit2.http.Part
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileAvatarImageMapper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class AvatarImageRepository (
    private val service: ProfileApi,
    private val mapper: ProfileAvatarImageMapper,
) {
    fun updateAvatarImage(
        @Part file: MultipartBody.Part,
        @Part("role") role: RequestBody
    ): Single<ProfileAvatarImageEntity> {
        // The call is subscribed on the IO scheduler, and requireNotNull turns a null mapping
        // result into an IllegalArgumentException that reaches subscribers as an error.
        return service.updateAvatarImage(file, role)
            .subscribeOn(Schedulers.io())
            .map { requireNotNull(mapper.toAvatarImageEntity(it)) }
    }
}
