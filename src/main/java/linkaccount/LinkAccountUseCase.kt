package linkaccount

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Links an e-mail address to the user's account (an account made with a social login); failures
 * come back as Failure values.
 */
interface LinkAccountUseCase {
    operator fun invoke(userId: String, email: String): Single<Result<Any, ErrorResponse>>
}
