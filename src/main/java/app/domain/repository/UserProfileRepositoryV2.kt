package app.domain.repository

import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

/** A user's profile: read it, save edited fields. */
interface UserProfileRepositoryV2 {
    suspend fun updateUserFields(userId: String, userFields: UpdateUserFieldsInput)
    suspend fun getUserProfile(userId: String): UserProfileResponse?
}
