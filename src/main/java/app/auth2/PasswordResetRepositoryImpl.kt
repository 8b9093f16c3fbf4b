/*
 * Adapts AuthRepository's password-reset call to PasswordResetApi, turning both thrown errors and
 * returned failures into the ErrorResponse types that callers handle. An error raised by the
 * upstream Single is first wrapped as an Unexpected failure. Every Result then passes through
 * mapResult, which converts failures with toUseCaseError and passes successes through unchanged.
 */
package app.auth2

import repository.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import io.reactivex.rxjava3.core.Single

class PasswordResetRepositoryImpl(private val authRepository: AuthRepository) : PasswordResetApi {
    override fun requestPasswordReset(email: String): Single<Result<Any, ErrorResponse>> {
        // onErrorReturn comes before map, so a thrown error is also converted by toUseCaseError
        // and reaches subscribers as a Failure value rather than as an error signal.
        return authRepository.requestPasswordReset(email)
            .onErrorReturn { throwable: Throwable -> toFailure(throwable) }
            .map(::mapResult)
    }

    private fun toFailure(exception: Throwable): Result<Any, CustomError> {
        val unexpectedError = Unexpected(cause = exception)
        return Failure(unexpectedError)
    }

    private fun mapResult(result: Result<Any, CustomError>): Result<Any, ErrorResponse> {
        return when (result) {
            is Failure -> Failure(toUseCaseError(result.error))
            is Success -> result
        }
    }

    /**
     * Only BadRequest is split by reference: 20591 gives NotFoundError, 20592 gives ConflictError,
     * and any other value gives BadRequestError. ErrorResponse.NoInternet and
     * ErrorResponse.Unexpected are nested types, separate from the imported CustomError classes of
     * the same names.
     */
    fun toUseCaseError(customError: CustomError): ErrorResponse {
        return when (customError) {
            is BadRequest -> {
                when (customError.reference) {
                    20591 -> PasswordResetError.NotFoundError(customError)
                    20592 -> PasswordResetError.ConflictError(customError)
                    else -> PasswordResetError.BadRequestError(customError)
                }
            }
            is NoInternet -> ErrorResponse.NoInternet(customError)
            else -> ErrorResponse.Unexpected(customError)
        }
    }
}
