/*
 * Defines the remote auth calls; each yields a Single that emits a Result holding either a success
 * value or a CustomError, rather than failing the stream for server-side errors.
 */
package app.auth

import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Result
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput

interface RemoteAuthDataSource {

    /**
     * The validation and recovery calls expose only a loosely typed outcome, while sign-up and
     * sign-in return the server's auth response.
     */
    fun validateEmail(email: String): Single<Result<out Any, CustomError>>
    fun recoverPassword(email: String): Single<Result<out Any, CustomError>>
    fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>>
    fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>>
    fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<out Any, CustomError>>
}
