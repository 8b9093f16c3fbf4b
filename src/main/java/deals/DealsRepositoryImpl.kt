/*
 * Implements the deals repository over a Retrofit service that is created anew from the HTTP
 * client and base URL on each call. Each request first passes through withInternetCheck, which
 * turns the raw Response into a Result carrying a CustomError. A final step then shapes the
 * success value: getDeals strips the PojoResponse envelope, and optInDeals keeps the value as it
 * is.
 */
package deals

import com.bravatec.android.lib.base.classes.BadRequest
import com.bravatec.android.lib.base.classes.CustomError
import com.bravatec.android.lib.base.classes.Failure
import com.bravatec.android.lib.base.classes.NoInternet
import com.bravatec.android.lib.base.classes.NotFound
import com.bravatec.android.lib.base.classes.PojoResponse
import com.bravatec.android.lib.base.classes.Result
import com.bravatec.android.lib.base.classes.Success
import com.bravatec.android.lib.base.classes.Unauthorized
import com.bravatec.android.lib.base.classes.Unexpected
import com.bravatec.android.lib.http_client.client.HttpClient
import java.net.HttpURLConnection.HTTP_BAD_REQUEST
import java.net.HttpURLConnection.HTTP_NOT_FOUND
import java.net.HttpURLConnection.HTTP_UNAUTHORIZED
import retrofit2.Response
import app.deals.remote.Deal2
import io.reactivex.rxjava3.core.Single

internal class DealsRepositoryImpl(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
): DealsRepository {

    override fun getDeals(): Single<Result<Deal2, CustomError>> =
        createService()
            .getDeals()
            .withInternetCheck()
            .map { it.toPojoFinalResult() }

    override fun optInDeals(dealIds: List<Int>): Single<Result<Any, CustomError>> =
        createService()
            .optInDeals(dealIds)
            .withInternetCheck()
            .map { it.toFinalResult() }

    /**
     * The connectivity check runs once, when the chain is built, not at subscription. When
     * offline, the request Single is swapped for an immediate Failure(NoInternet), so this chain
     * never subscribes to it.
     */
    private fun <T> Single<Response<T>>.withInternetCheck(): Single<Result<T, CustomError>> {
        return if (isInternetAvailable()) {
            map { it.toResult() }
        } else {
            Single.just(Failure(NoInternet()))
        }
    }

    private fun createService(): DealsService = httpClient.create(DealsService::class.java, apiUrl)

    /**
     * Rebuilds a Success around the same value and passes a Failure through unchanged.
     */
    private fun <T> Result<T, CustomError>.toFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(this.value)
            is Failure -> this
        }

    /**
     * Unwraps the payload from the PojoResponse envelope, so callers receive the Deal2 directly.
     */
    private fun <T> Result<PojoResponse<T>, CustomError>.toPojoFinalResult(): Result<T, CustomError> =
        when (this) {
            is Success -> Success(this.value.response)
            is Failure -> this
        }

    private fun <T> Response<T>.toResult(): Result<T, CustomError> =
        when {

            // A success code with no body, such as 204, becomes Failure(NotFound) rather than a
            // Success holding null.
            isSuccessful -> {
                val responseBody = body()
                if (responseBody != null) Success(responseBody) else Failure(NotFound())
            }
            else -> {
                // The message is the error body's text, or null when there is no error body.
                val exception = Throwable(errorBody()?.string())
                // For example, a 401 with error body text becomes Failure(Unauthorized) whose
                // cause's message is that text.
                Failure(this.code().toCustomError(exception))
            }
        }

    /**
     * Maps only 400, 401 and 404 to specific errors; any other status, such as 500, becomes
     * Unexpected.
     */
    private fun Int.toCustomError(e: Throwable): CustomError {
        return when (this) {
            HTTP_BAD_REQUEST -> BadRequest(cause = e)
            HTTP_UNAUTHORIZED -> Unauthorized(cause = e)
            HTTP_NOT_FOUND -> NotFound(cause = e)
            else -> Unexpected(cause = e)
        }
    }
}
