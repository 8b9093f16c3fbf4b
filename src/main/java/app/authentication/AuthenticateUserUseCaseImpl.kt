package app.authentication

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.interfaces.Converter
import io.reactivex.rxjava3.core.Single
import kotlin.reflect.KClass
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.usecases.authenticateuser.AuthenticateUserInput
import repository.AuthRepository

/**
 * A refused social token means no account is linked to it yet (the caller offers to register);
 * refused credentials are a generic error.
 */
class AuthenticateUserUseCaseImpl(private val authRepository: AuthRepository) : AuthenticateUserUseCase, Converter {

    override fun <T : Any> invoke(input: AuthenticateUserInput, type: KClass<T>): Single<Result<T, ErrorResponse>> {
        val social = !input.facebookToken.isNullOrEmpty() || !input.googleToken.isNullOrEmpty()
        return authRepository.signIn(input.convert(SignInInput::class))
            .map { result ->
                when (result) {
                    is Success -> try {
                        Success(result.value.convert(type))
                    } catch (e: Exception) {
                        Failure(ErrorResponse.Unexpected(e))
                    }
                    is Failure -> Failure(toUseCaseError(result.error, social))
                }
            }
    }

    private fun toUseCaseError(error: CustomError, social: Boolean): ErrorResponse = when (error) {
        is NoInternet -> AuthenticationError.Network(error)
        is Unauthorized, is BadRequest, is NotFound ->
            if (social) AuthenticationError.AccountNotLinked(error) else AuthenticationError.Generic(error)
        else -> ErrorResponse.Unexpected(error)
    }
}
