package app.profile.repo

import net.wellavik.domain.homescreen.profile.model.ProfileEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileMapper
import q10.a_2
import t00.t_2

class ProfileRepository (
    private val service: ProfileApi,
    private val mapper: ProfileMapper,
) {
    fun fetchProfile(): t_2<ProfileEntity> {
        // The service result goes through mapper.toProfileEntity before it is returned.
        return service.getProfile()
            .r(a_2.b())
            .j { mapper.toProfileEntity(it) }
    }
}
