package deleteaccount

import app.domain.repository.CommunitySettingsRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.NoInternet

class DeleteUserAccountUseCaseImpl(private val repository: CommunitySettingsRepository) : DeleteUserAccountUseCase {
    override suspend fun deleteUserAccount(userId: String, reason: String, password: String) =
        try {
            repository.deleteUserAccount(userId, reason, password)
        } catch (t: Throwable) {
            throw if (t is NoInternet) ErrorResponse.NoInternet(t) else ErrorResponse.Unexpected(t)
        }
}
