/*
 * Uploads a cover image part and maps the response to a domain entity, subscribing on the IO
 * scheduler.
 */
package app.profile.repo

import okhttp3.MultipartBody
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileCoverImageMapper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class CoverImageRepository (
    private val service: ProfileApi,
    private val mapper: ProfileCoverImageMapper,
) {
    fun updateCoverImage(
        file: MultipartBody.Part,
    ): Single<ProfileCoverImageEntity> {
        // A null mapper result becomes an IllegalArgumentException through requireNotNull, so the
        // Single fails.
        return service.updateCoverImage(file)
            .subscribeOn(Schedulers.io())
            .map { requireNotNull(mapper.toCoverImageEntity(it)) }
    }
}
