/*
 * Carries out the settings operations against a UserSettingsApi made by the HttpClient, gating
 * each call on the injected connectivity check. Calls that return a body pass it through
 * requireInternet. Calls with an empty body go through checkEmptyResponse, which throws NoInternet
 * or a CustomError chosen by HTTP status. The Single variant never throws for these cases: it
 * emits Failure or Success(true) instead. mapHttpError is the one status-to-error table shared by
 * the throwing path and the Result path.
 */
package app.remote.user

import api.UserSettingsApi
import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteSettingsEntity
import net.wellavik.core.core_domain_user.data.entities.settings.RemoteUserSettingsCookiesResponse
import net.wellavik.core.core_domain_user.domain.entities.settings.CommunitySettingsInput
import net.wellavik.core.core_domain_user.domain.entities.settings.DeactivateAccountInput
import net.wellavik.core.core_domain_user.domain.entities.settings.EmailInput
import net.wellavik.core.core_domain_user.domain.entities.settings.PasswordInput
import net.wellavik.core.core_domain_user.domain.entities.settings.UnlinkAccountInput
import retrofit2.Response
import io.reactivex.rxjava3.core.Single
import java.net.HttpURLConnection

class RemoteUserSettingsDataSourceImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : RemoteUserSettingsDataSource {

    override suspend fun getSettings(userId: String): RemoteSettingsEntity {
        return requireInternet(createApi().getSettings(userId))
    }

    override suspend fun updateCommunitySettings(userId: String, communitySettings: CommunitySettingsInput) {
        checkEmptyResponse(createApi().updateCommunitySettings(userId, communitySettings))
    }

    override suspend fun unlinkAccount(userId: String, accountId: Int) {
        checkEmptyResponse(createApi().unlinkAccount(userId, UnlinkAccountInput(accountId)))
    }

    override suspend fun updatePasswordSettings(userId: String, password: String): RemoteUserSettingsCookiesResponse {
        return requireInternet(createApi().updatePasswordSettings(userId, PasswordInput(password)))
    }

    override suspend fun deactivateAccount(userId: String, reason: String, password: String) {
        checkEmptyResponse(createApi().deactivateAccount(userId, DeactivateAccountInput(reason, password)))
    }

    override suspend fun editUserEmail(userId: String, email: String): RemoteUserSettingsCookiesResponse {
        return requireInternet(createApi().editUserEmail(userId, EmailInput(email)))
    }

    override fun editUserEmailObservable(userId: String, email: String): Single<Result<Any, CustomError>> {
        return createApi().editUserEmailObservable(userId, EmailInput(email)).mapResponses()
    }

    // Hands the value back only while connected, otherwise throws NoInternet.
    private fun <T> requireInternet(value: T): T {
        // Callers pass an API result that has already been computed, so this check runs after the
        // request has returned, and a false reading discards that result.
        if (!isInternetAvailable.invoke()) throw NoInternet()
        return value
    }

    private fun checkEmptyResponse(response: Response<Unit>) {
        // The connectivity check throws before the status is inspected, so when offline the caller
        // sees NoInternet rather than an HTTP error.
        requireInternet(Unit).also { checkResponse(response) }
    }

    private fun checkResponse(response: Response<Unit>) {
        // On a non-2xx status, the error body text becomes the message of the wrapped cause. With
        // no error body, that message is null.
        if (!response.isSuccessful) {
            response.errorBody().let {
                Throwable(it?.string()).run {
                    throw mapHttpError(response.code(), this)
                }
            }
        }
    }

    private fun Single<Response<Void>>.mapResponses(): Single<Result<Any, CustomError>> {
        // Connectivity is read once, when the Single is built, not when it is subscribed. When
        // offline, the request Single is never subscribed and Failure(NoInternet) is emitted
        // instead. Errors raised upstream, such as I/O failures, still arrive as onError, because
        // map does not convert them.
        if (!isInternetAvailable.invoke()) return Single.just(Failure(NoInternet()))
        return this.map { (it.toEmptyResult()) }
    }

    private fun Response<Void>.toEmptyResult(): Result<Any, CustomError> {
        return if (!isSuccessful) {
            val error = mapHttpError(code(), Throwable(errorBody()?.string()))
            Failure(error)
        } else Success(true)
    }

    /**
     * Every operation calls this, so each request asks the client for an API bound to apiUrl.
     */
    private fun createApi(): UserSettingsApi =
        httpClient.create(UserSettingsApi::class.java, apiUrl)

    private fun mapHttpError(code: Int, exception: Throwable): CustomError {
        // Only 401, 400 and 404 get their own types. For example, 403 or 500 both become
        // Unexpected, each keeping the error text as its cause.
        return when (code) {
            HttpURLConnection.HTTP_UNAUTHORIZED -> Unauthorized(cause = exception)
            HttpURLConnection.HTTP_NOT_FOUND -> NotFound(cause = exception)
            HttpURLConnection.HTTP_BAD_REQUEST -> BadRequest(cause = exception)
            else -> Unexpected(cause = exception)
        }
    }
}
