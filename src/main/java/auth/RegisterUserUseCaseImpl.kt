/*
 * Registers a user by converting the input to SignUpInput, calling the repository's signUp, and
 * converting that call's Result into the caller's requested type. Repository failures are mapped
 * to ErrorResponse subtypes. Exceptions thrown while building the call, errors emitted by the
 * Single, and conversion exceptions each end as a Failure with an Unexpected error, so subscribers
 * get a Result rather than an error signal.
 */
package auth

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.ErrorResponse
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter

import repository.AuthRepository

import kotlin.reflect.KClass

import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.usecases.registeruser.RegisterUserInput

import io.reactivex.rxjava3.core.Single

class RegisterUserUseCaseImpl (private val authRepository: AuthRepository) : RegisterUserUseCase, Converter {

    /**
     * BadRequest becomes UseCaseError.BadRequestError, NoInternet becomes
     * ErrorResponse.NoInternet, and any other CustomError becomes ErrorResponse.Unexpected
     * wrapping it.
     */
    private fun toUseCaseError(cause: CustomError) = when(cause) {
        is BadRequest -> UseCaseError.BadRequestError(cause)
        is NoInternet -> ErrorResponse.NoInternet(cause)
        else -> ErrorResponse.Unexpected(cause)
    }

    /**
     * Used by onErrorReturn, so a stream error becomes a Failure that the following map step
     * handles like any repository failure.
     */
    private fun <T> unexpectedFailure(error: Throwable): Result<T, CustomError> =
        Failure(
            Unexpected(cause = error)
        )

    private fun  <T : Any> convertResult(
        type: KClass<T>,
        result: Result<Any, CustomError>
    ): Result<T, ErrorResponse> {
        return when(result) {
            is Success -> {
                try {
                    // A value that cannot be converted to type throws; the catch keeps that inside
                    // the Result.
                    Success(result.value.convert(type))
                } catch (e: Exception) {
                    Failure(
                        ErrorResponse.Unexpected(e)
                    )

                }
            }
            is Failure -> {
                Failure(
                    toUseCaseError(result.error)
                )
            }
        }
    }

    override fun <T : Any> registerUser(
        input: RegisterUserInput,
        type: KClass<T>
    ): Single<Result<T, ErrorResponse>> {
        // The try only covers synchronous throws, such as input.convert or signUp failing before a
        // Single exists; later errors go through onErrorReturn.
        return try {
            authRepository.signUp(
                input.convert(SignUpInput::class)
            ).onErrorReturn { error ->  unexpectedFailure(error) }
                .map { result -> convertResult(type, result) }
        }
        catch(e: Exception) {
            Single.just(Failure(toUseCaseError(Unexpected(cause = e))))
        }
    }
}
