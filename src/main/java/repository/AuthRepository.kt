package repository

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignInInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpInput
import net.wellavik.core.core_domain_auth.domain.entities.inputs.SignUpValidationInput
import net.wellavik.core.core_domain_auth.domain.entities.responses.AuthResponse

/**
 * The account API as the auth use cases see it: every call delivers its Result in a Single.
 */
interface AuthRepository {
    fun isEmailRegistered(email: String): Single<Result<Any, CustomError>>
    fun signIn(input: SignInInput): Single<Result<AuthResponse, CustomError>>
    fun signUp(input: SignUpInput): Single<Result<AuthResponse, CustomError>>
    fun requestPasswordReset(email: String): Single<Result<Any, CustomError>>
    fun validateSignUp(input: SignUpValidationInput): Single<Result<Any, CustomError>>
}
