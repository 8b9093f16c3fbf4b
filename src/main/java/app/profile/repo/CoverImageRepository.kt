package app.profile.repo

import h11.y_2
import net.wellavik.domain.homescreen.profile.model.ProfileCoverImageEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileCoverImageMapper
import q10.a_2
import t00.t_2

class CoverImageRepository (
    private val service: ProfileApi,
    private val mapper: ProfileCoverImageMapper,
) {
    /**
     * Unlike the avatar upload, this one takes only the file and no role.
     */
    fun updateCoverImage(
        file: y_2.c_2,
    ): t_2<ProfileCoverImageEntity> {
        return service.updateCoverImage(file)
            .r(a_2.b())
            .j { mapper.toCoverImageEntity(it) }
    }
}
