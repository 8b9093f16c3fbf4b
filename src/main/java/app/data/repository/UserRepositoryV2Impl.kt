package app.data.repository

import app.remote.user.UserProfileDataSource
import app.domain.repository.UserProfileRepositoryV2
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UpdateUserFieldsInput
import net.wellavik.core.core_domain_user.domain.entities.userprofile.UserProfileResponse

/**
 * Implementation of the [UserProfileRepositoryV2] interface.
 *
 * This class provides the implementation for fetching and updating user profile information
 * from the remote data source.
 *
 * @property remoteDS The remote data source for fetching and updating user profile information.
 */
class UserRepositoryV2Impl(private val remoteDS: UserProfileDataSource) :
    UserProfileRepositoryV2, Converter {

    override suspend fun updateUserFields(userId: String, userFields: UpdateUserFieldsInput) {
        // Field updates go through the data source's saveUserProfile, unconverted; nothing is
        // returned.
        remoteDS.saveUserProfile(userId, userFields)
    }

    /**
     * Converter maps the remote profile to UserProfileResponse; the declared return type is
     * nullable, so callers must handle null.
     */
    override suspend fun getUserProfile(userId: String): UserProfileResponse? = remoteDS.getUserProfile(
        userId = userId
    ).convert(UserProfileResponse::class)
}
