/*
 * Loads a user profile from the version-two repository and converts its user into the type the
 * caller requests. Any throwable on the way is rethrown as an ErrorResponse.
 */
package userprofile

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.interfaces.Converter
import kotlin.reflect.KClass
import app.domain.repository.UserProfileRepository
import app.domain.repository.UserProfileRepositoryV2

class GetUserProfileUseCaseImpl(
    private val repository: UserProfileRepository,
    private val repositoryV2: UserProfileRepositoryV2
) : UserProfileUseCase, Converter {

    /**
     * NoInternet keeps its own kind, while any other throwable becomes Unexpected, including a
     * null response hitting the !! below.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse = when (this) {
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }

    override suspend fun <T : Any> invoke(userId: String, type: KClass<T>): T {
        return try {
            val userProfileResponse = repositoryV2.getUserProfile(userId)
            userProfileResponse!!.user.convert(type)
        } catch (throwable: Throwable) {
            throw throwable.toUseCaseError()
        }
    }
}
