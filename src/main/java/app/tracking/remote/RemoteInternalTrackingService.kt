/*
 * Sends internal tracking data to the server and turns the HTTP response into a Result. Each call
 * builds a new API from httpClient and rootUrl, serializes the input to raw JSON and passes the
 * request Single to toTrackingResult. When the device is offline, the request Single is dropped
 * unsubscribed and a NoInternet failure is returned. Non-success responses become typed errors
 * chosen by status code.
 */
package app.tracking.remote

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

import retrofit2.Response

import net.wellavik.core.core_domain_tracking.data.datasources.remotetracking.model.RemoteSendInternalTrackingsInput

import io.reactivex.rxjava3.core.Single

class RemoteInternalTrackingService(
    private val httpClient: HttpClient,
    private val rootUrl: String,
    private val isInternetAvailable: () -> Boolean
) : InternalTrackingService, Converter {

    override fun sendInternalTrackings(
        input: RemoteSendInternalTrackingsInput
    ): Single<Result<Boolean, CustomError>> {
        return createApi().sendTrackings(input.convertToJsonRaw).toTrackingResult()
    }

    fun createApi(): InternalTrackingApi {
        return httpClient.create(InternalTrackingApi::class.java, rootUrl)
    }

    private fun Single<Response<Void>>.toTrackingResult(): Single<Result<Boolean, CustomError>> {
        // Connectivity is read when this method runs, not when the returned Single is subscribed.
        return if (isInternetAvailable()) {
            map { toEmptyResult(it) }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    private fun toEmptyResult(response: Response<Void>): Result<Boolean, CustomError> {
        // Any 2xx status gives Success(true). Otherwise the error body text, which may be null,
        // becomes the message of the cause.
        return if (response.isSuccessful) {
            Success(true)
        } else {
            val error = Throwable(message = response.errorBody()?.string())
            Failure(response.code().toCustomError(error))
        }
    }

    /**
     * For example, 401 gives Unauthorized, while 403 or 500 fall through to Unexpected.
     */
    private fun Int.toCustomError(error: Throwable): CustomError {
        return when (this) {
            400 -> BadRequest(cause = error)
            401 -> Unauthorized(cause = error)
            404 -> NotFound(cause = error)
            else -> Unexpected(cause = error)
        }
    }
}
