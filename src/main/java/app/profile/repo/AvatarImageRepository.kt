package app.profile.repo

import h11.c0_2
import h11.y_2
import k41.q_2
import net.wellavik.domain.homescreen.profile.model.ProfileAvatarImageEntity
import profileapi.ProfileApi
import homescreen.profile.mapper.ProfileAvatarImageMapper
import q10.a_2
import t00.t_2

class AvatarImageRepository (
    private val service: ProfileApi,
    private val mapper: ProfileAvatarImageMapper,
) {
    /**
     * The role goes with the file in the same service call, and the result passes through the
     * avatar mapper.
     */
    fun updateAvatarImage(
        @q_2 file: y_2.c_2,
        @q_2("role") role: c0_2
    ): t_2<ProfileAvatarImageEntity> {
        return service.updateAvatarImage(file, role)
            .r(a_2.b())
            .j { mapper.toAvatarImageEntity(it) }
    }
}
