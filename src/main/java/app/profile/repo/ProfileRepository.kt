/*
 * Fetches the profile over the API on the IO scheduler and maps the response to a domain entity,
 * with no null check on the result.
 */
package app.profile.repo

import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileMapper
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.core.Single

class ProfileRepository (
    private val service: ProfileApi,
    private val mapper: ProfileMapper,
) {
    fun fetchProfile(): Single<ProfileEntity> {
        return service.getProfile()
            .subscribeOn(Schedulers.io())
            .map { mapper.toProfileEntity(it) }
    }
}
