/*
 * Adapts the remote auth data source to AuthRepository by converting domain inputs to remote
 * models before each call and turning sign-in and sign-up responses back into AuthResponse.
 * Conversion errors come back as Failure values inside the Single, not as exceptions: BadRequest
 * when an input cannot be converted, Unexpected when a response cannot.
 */
package auth.remote

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import repository.AuthRepository
import app.auth.RemoteAuthDataSource
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse
import io.reactivex.rxjava3.core.Single

class RemoteAuthRepository(
    private val remoteDataSource: RemoteAuthDataSource
) : AuthRepository,Converter {

    /**
     * The data source result is returned as is, with no conversion step and so no error mapping,
     * as in requestPasswordReset.
     */
    override fun isEmailRegistered(email: String): Single<Result<Any, CustomError>> = remoteDataSource.validateEmail(email)

    override fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>> = try {
        // The input is converted while the Single is being built, so a conversion exception here
        // is thrown at once and caught by the outer catch.
        remoteDataSource.signIn(input.convert(RemoteSignInInput::class))
            .map {
                // Failure from the data source passes through unchanged; only a Success value is
                // converted.
                when (it) {
                    is Failure -> it
                    is Success ->
                        try {
                            Success(it.value.convert(AuthResponse::class))
                        } catch (e: Exception) {
                            // An unconvertible response becomes Unexpected, which keeps it apart
                            // from a rejected input.
                            Failure(Unexpected(cause = e))
                        }
                }
            }
    } catch (e: Exception) {
        // Only input conversion errors reach this catch; errors the data source emits through the
        // Single still arrive as onError.
        Single.just(
            Failure(
                BadRequest(cause = e)
            )
        )
    }

    /**
     * Same flow as signIn, using the sign-up input model.
     */
    override fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>> = try {
        remoteDataSource.signUp(input.convert(RemoteSignUpInput::class))
            .map {
                when (it) {
                    is Failure -> it
                    is Success ->
                        try {
                            Success(it.value.convert(AuthResponse::class))
                        } catch (e: Exception) {
                            Failure(Unexpected(cause = e))
                        }
                }
            }
    } catch (e: Exception) {
        Single.just(
            Failure(
                BadRequest(cause = e)
            )
        )
    }

    override fun requestPasswordReset(email: String): Single<Result<Any, CustomError>> = remoteDataSource.recoverPassword(email)

    /**
     * Only the input is converted; the untyped result is returned as given.
     */
    override fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>> = try {
        remoteDataSource.validateSignUp(input.convert(RemoteSignUpValidationInput::class))
    } catch (e: Exception) {
        Single.just(
            Failure(
                BadRequest(cause = e)
            )
        )
    }
}
