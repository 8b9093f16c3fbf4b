/*
 * Unlinks an account through the community settings repository and rethrows any failure as an
 * ErrorResponse, so callers handle a single error type.
 */
package app.usersettings.unlink

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet
import app.domain.repository.CommunitySettingsRepository

class UnlinkAccountUseCaseImpl(
    private val repository: CommunitySettingsRepository
) : UnlinkAccountUseCase {

    override suspend fun invoke(userId: String, accountId: Int) =
        try {
            repository.unlinkAccount(userId, accountId)
        } catch (t: Throwable) {
            throw t.toUseCaseError()
        }

    /**
     * Only NoInternet keeps its own category. Every other throwable, including repository errors,
     * becomes Unexpected with the original passed in.
     */
    private fun Throwable.toUseCaseError(): ErrorResponse =
        when (this) {
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }
}
