/*
 * Validates a registration by passing the converted input to the auth repository and translating
 * its outcome into use-case errors.
 */
package auth2

import repository.AuthRepository
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.usecases.validateuserregistration.ValidateUserRegistrationInput
import io.reactivex.rxjava3.core.Single

class RegistrationValidatorImpl(private val authRepository: AuthRepository) : RegistrationValidator, Converter {
    /**
     * BadRequest becomes AuthFailure, NoInternet becomes ErrorResponse.NoInternet, and any other
     * CustomError falls through to ErrorResponse.Unexpected.
     */
    private val CustomError.toUseCaseError: ErrorResponse
        get() = when (this) {
            is BadRequest -> AuthErrorResponse.AuthFailure(this)
            is NoInternet -> ErrorResponse.NoInternet(this)
            else -> ErrorResponse.Unexpected(this)
        }

    override fun validate(
            input: ValidateUserRegistrationInput
    ): Single<Result<Any, ErrorResponse>> = try {
        // onErrorReturn runs before map, so a stream error first becomes Failure(Unexpected) and
        // is then translated like any repository failure, ending as ErrorResponse.Unexpected; any
        // Success payload is replaced by Success(true).
        authRepository
                .validateSignUp(input.convert(SignUpValidationInput::class))
                .onErrorReturn { exception ->
                    Failure(Unexpected(cause = exception))
                }
                .map { result ->
                    when (result) {
                        is Failure -> Failure(result.error.toUseCaseError)
                        is Success -> Success(true)
                    }
                }
    } catch (exception: Exception) {
        // Catches exceptions thrown while building the chain, such as during conversion, and emits
        // them as ErrorResponse.Unexpected instead of throwing.
        Single.just(Failure(Unexpected(cause = exception).toUseCaseError))
    }
}
