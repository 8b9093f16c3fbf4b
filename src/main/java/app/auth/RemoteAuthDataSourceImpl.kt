/*
 * Runs the auth and password requests through Retrofit APIs built by httpClient and turns each
 * HTTP Response into a Result. Every call follows one path: create the API, build the request
 * Single, pass it through guardConnectivity, then optionally remap the Result. The two validation
 * calls collapse success to Success(true), and password recovery turns bad requests into
 * Success(false).
 */
package app.auth

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.base.interfaces.Converter
import com.bravatec.android.lib.http_client.client.HttpClient
import com.bravatec.android.lib.http_client.interfaces.RequestBodyManager
import io.reactivex.rxjava3.core.Single
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteAuthResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.RemoteResponse
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignInInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpInput
import net.wellavik.core.core_domain_auth.data.datasources.remoteauth.model.inputs.RemoteSignUpValidationInput
import retrofit2.Response

/**
 * isInternetAvailable is read when a call method runs, not when the returned Single is subscribed.
 */
class RemoteAuthDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean,
) : RemoteAuthDataSource, Converter, RequestBodyManager {

    override fun validateEmail(email: String): Single<Result<out Any, CustomError>> {
        return createAuthApi()
            .validateEmail(email)
            .guardConnectivity()
            .map(::validateEmailResult)
    }

    override fun recoverPassword(email: String): Single<Result<out Any, CustomError>> {
        return createPasswordApi()
            .recoverPassword(email)
            .guardConnectivity()
            .map(::recoverPasswordResult)
    }

    /**
     * The Result is not remapped, so the server's auth response reaches the caller as the success
     * value.
     */
    override fun signUp(input: RemoteSignUpInput): Single<Result<RemoteAuthResponse, CustomError>> {
        return createAuthApi()
            .signUp(input.toPartMap, input.avatar?.toJPGMultipartBody("avatar",AVATAR_IMAGE_NAME))
            .guardConnectivity()
    }

    override fun signIn(input: RemoteSignInInput): Single<Result<RemoteAuthResponse, CustomError>> {
        return createAuthApi()
            .signIn(input.toFieldMap())
            .guardConnectivity()
    }

    override fun validateSignUp(input: RemoteSignUpValidationInput): Single<Result<out Any, CustomError>> {
        return createAuthApi()
            .validateSignUp(input.toFieldMap())
            .guardConnectivity()
            .map(::validateSignUpResult)
    }

    /**
     * When offline, the built request Single is replaced by an immediate NoInternet failure and is
     * never subscribed, so no request is sent. When online, transport errors such as timeouts
     * still reach subscribers as stream errors, because only the Response is mapped.
     */
    private fun <T> Single<Response<T>>.guardConnectivity(): Single<Result<T, CustomError>> {
        return if (isInternetAvailable.invoke()) {
            map(::toResult)
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    private fun createAuthApi(): AuthApi {
        return httpClient.create(AuthApi::class.java, apiUrl)
    }

    private fun createPasswordApi(): PasswordApi {
        return httpClient.create(PasswordApi::class.java, apiUrl)
    }

    /**
     * A body that is not a RemoteResponse casts to null and counts as success. Example: a 200
     * whose error has code 26000 gives BadRequest(26000), while an error with no code falls back
     * to 500 and so becomes Unexpected.
     */
    private fun <T> toResult(response: Response<T>): Result<T, CustomError> {
        return if (response.isSuccessful) {
            val body = response.body()
            if (body != null) {
                if ((body as? RemoteResponse)?.error == null) {
                    Success(body)
                }else{
                    val exception = Throwable((body as? RemoteResponse)?.error?.message)
                    val code = (body as? RemoteResponse)?.error?.code
                    Failure(toCustomError(code ?: 500,exception))
                }
            } else {
                // A successful status with no body, such as 204, is reported as NotFound.
                Failure(NotFound())
            }
        } else {
            // The raw error body text becomes the exception message, and the HTTP status picks the
            // error type; for example, 401 gives Unauthorized.
            val exception = Throwable(response.errorBody()?.string())
            Failure(toCustomError(response.code(), exception))
        }
    }

    // Known server validation codes are reported as bad requests carrying the code.
    private fun toCustomError(code: Int, exception: Throwable): CustomError {
        // Plain 400, 401 and 404 drop the code. Any unlisted value becomes Unexpected.
        return when (code) {
            400 -> BadRequest(cause = exception)
            401 -> Unauthorized(cause = exception)
            404 -> NotFound(cause = exception)
            20590, 20591, 20592, 20593, 30000, 26000, 26010, 26020, 26100 -> BadRequest(code, cause = exception)
            else -> Unexpected(cause = exception)
        }
    }

    /**
     * Any non-failure is replaced by Success(true), discarding the body; failures pass through
     * unchanged.
     */
    private fun validateEmailResult(result: Result<out Any, CustomError>): Result<out Any, CustomError> {
        return when (result) {
            is Failure -> {
                result
            }
            else -> {
                Success(true)
            }
        }
    }

    /**
     * Same rule as validateEmailResult: the body is discarded and success becomes Success(true).
     */
    private fun validateSignUpResult(result: Result<out Any, CustomError>): Result<out Any, CustomError> {
        return when (result) {
            is Failure -> {
                result
            }
            else -> {
                Success(true)
            }
        }
    }

    // A bad request is reported as a successful call with a false outcome.
    private fun recoverPasswordResult(result: Result<out Any, CustomError>): Result<out Any, CustomError> {
        return when (result) {
            is Failure -> {
                // Other failures stay failures, so NoInternet and Unauthorized still reach the
                // caller. Any listed server code is a BadRequest and so also becomes
                // Success(false).
                when (result.error) {
                    is BadRequest -> {
                        Success(false)
                    }
                    else -> {
                        result
                    }
                }
            }
            else -> {
                Success(true)
            }
        }
    }

    companion object{
        /**
         * File name given with the part named "avatar" when sign-up attaches an avatar.
         */
        const val AVATAR_IMAGE_NAME = "avatar.jpg"
    }
}
