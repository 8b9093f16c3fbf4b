/*
 * Implements LocationsRepository over Retrofit: each call builds a fresh LocationsApi, checks
 * connectivity, turns the HTTP Response into a Result and then unwraps the PojoResult payload.
 * HTTP status codes and error codes found in the body both go through mapErrorCode, so callers see
 * one set of CustomError types.
 */
package remote.locations

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResult
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import retrofit2.Response
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCityEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteCountryEntity
import net.wellavik.core.core_domain_locations.data.datasources.remotelocations.model.RemoteResponse
import io.reactivex.rxjava3.core.Single

class RemoteLocationsRepository(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : LocationsRepository {

    override fun getCountries(): Single<Result<List<RemoteCountryEntity>, CustomError>> =
        createApi().getCountries().checkConnectivity().map { result ->
            result.toFinalResult()
        }

    override fun searchCities(searchText: String, countryId: String): Single<Result<List<RemoteCityEntity>, CustomError>> =
        createApi().searchCities(searchText, countryId).checkConnectivity().map { result ->
            result.toFinalResult()
        }

    /**
     * Called once per request, so every getCountries or searchCities call creates a new API
     * instance.
     */
    private fun createApi(): LocationsApi =
        httpClient.create(LocationsApi::class.java, apiUrl)

    /**
     * On Success the value is rewrapped around the inner result field; a Failure passes through
     * unchanged.
     */
    private fun <T> Result<PojoResult<T>, CustomError>.toFinalResult() = when (this) {
        is Success -> Success(value.result)
        is Failure -> this
    }

    private fun <T> Single<Response<T>>.checkConnectivity(): Single<Result<T, CustomError>> =
        when {
            // isInternetAvailable is checked when the Single is built, not when it is subscribed;
            // when offline, the Retrofit Single is never subscribed, so no request is sent.
            isInternetAvailable() -> map { it.toResult() }
            else -> Single.just(Failure(NoInternet()))
        }

    // A successful response without a body is NotFound; a body carrying an error is still a failure.
    private fun <T> Response<T>.toResult(): Result<T, CustomError> = when {
        isSuccessful -> body()
            ?.let { response -> (response as? RemoteResponse)?.error.let { error ->
                when {
                    // A body error with no code falls back to 500, which mapErrorCode turns into
                    // Unexpected; a body that is not a RemoteResponse counts as Success.
                    error != null -> Failure(mapErrorCode(error.code ?: 500, Throwable(error.message)))
                    else -> Success(response)
                }
            } } ?: Failure(NotFound())
        else -> Failure(mapErrorCode(code(), Throwable(errorBody()?.string())))
    }

    private fun mapErrorCode(code: Int, exception: Throwable): CustomError = when (code) {
        401 -> Unauthorized(cause = exception)
        400 -> BadRequest(cause = exception)
        404 -> NotFound(cause = exception)
        else -> Unexpected(cause = exception)
    }
}
