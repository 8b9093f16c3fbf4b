package linkaccount

import app.domain.repository.CommunitySettingsRepository
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import io.reactivex.rxjava3.core.Single

class LinkAccountUseCaseImpl(private val repository: CommunitySettingsRepository) : LinkAccountUseCase {
    override fun invoke(userId: String, email: String): Single<Result<Any, ErrorResponse>> =
        repository.editUserEmailStatus(userId, email).map { result ->
            when (result) {
                is Success -> result
                is Failure -> Failure(
                    if (result.error is NoInternet) ErrorResponse.NoInternet(result.error) else ErrorResponse.Unexpected(result.error)
                )
            }
        }
}
