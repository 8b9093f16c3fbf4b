/*
 * Contract for reading and saving a remote user profile keyed by user id; both calls suspend, and
 * RemoteUserDataSourceV2Impl implements it.
 */
package app.remote.user

import net.wellavik.core.core_domain_user.data.entities.userprofile.RemoteUserProfileResponse
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput

interface UserProfileDataSource {
    suspend fun saveUserProfile(userId: String, userFields: UpdateUserFieldsInput)
    suspend fun getUserProfile(userId: String): RemoteUserProfileResponse
}
