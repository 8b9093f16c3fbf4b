package emailvalidation

import app.auth2.PasswordResetError
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single
import repository.AuthRepository

/**
 * The server answers with the same codes as the password recovery (20591 no such address, 20592
 * already in use), so the failures are those of [PasswordResetError].
 */
class ValidateEmailUseCaseImpl(private val authRepository: AuthRepository) : ValidateEmailUseCase {
    override fun validateEmail(email: String): Single<Result<Any, ErrorResponse>> =
        authRepository.isEmailRegistered(email)
            .onErrorReturn { Failure(Unexpected(cause = it)) }
            .map { result ->
                when (result) {
                    is Success -> result
                    is Failure -> Failure(result.error.toUseCaseError())
                }
            }

    private fun CustomError.toUseCaseError(): ErrorResponse = when (this) {
        is BadRequest -> when (reference) {
            20591 -> PasswordResetError.NotFoundError(this)
            20592 -> PasswordResetError.ConflictError(this)
            else -> PasswordResetError.BadRequestError(this)
        }
        is NoInternet -> ErrorResponse.NoInternet(this)
        else -> ErrorResponse.Unexpected(this)
    }
}
