package emailvalidation

import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single

/**
 * Asks the server whether an address may sign up (a valid address that no account uses yet).
 */
interface ValidateEmailUseCase {
    fun validateEmail(email: String): Single<Result<Any, ErrorResponse>>
}
