/*
 * Sends a review as a form POST and reduces the HTTP outcome to a Result. Each call builds a
 * ReviewApi from the HttpClient and apiUrl and converts the input to a field map. It then checks
 * connectivity. When offline, it returns Failure(NoInternet) and never subscribes to the request.
 * When online, it maps the response status to Success(true) or a CustomError.
 */
package app.review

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
import net.wellavik.core.core_domain_review.data.datasources.remotereview.model.RemoteSendReviewInput
import io.reactivex.rxjava3.core.Single

internal class RemoteReviewRepository(
    private val httpClient: HttpClient,
    private val apiUrl: String,
    private val isInternetAvailable: () -> Boolean
) : ReviewRepository, Converter {

    override fun sendReview(
        remoteSendReviewInput: RemoteSendReviewInput
    ): Single<Result<Boolean, CustomError>> = createApi().sendReview(remoteSendReviewInput.toFieldMap())
        .withInternetCheck()

    private fun Single<Response<Void>>.withInternetCheck(): Single<Result<Boolean, CustomError>> {
        // Connectivity is read once, when sendReview is called, not at subscription. A Single
        // subscribed later still uses that earlier answer.
        return when (isInternetAvailable()) {
            true -> map { it.toEmptyResult() }
            false -> Single.just(Failure(NoInternet()))
        }
    }

    private fun Response<Void>.toEmptyResult(): Result<Boolean, CustomError> = when (isSuccessful) {
        true -> Success(true)
        // The error body text becomes the message of the cause; if there is no error body, the
        // message is null.
        false -> Failure(
            toCustomError(
                statusCode = code(),
                cause = Throwable(errorBody()?.string())
            )
        )
    }

    private fun createApi(): ReviewApi = httpClient.create(
        service = ReviewApi::class.java,
        baseUrl = apiUrl
    )

    private fun toCustomError(
        statusCode: Int,
        cause: Throwable?
    ): CustomError = when (statusCode) {
        400 -> BadRequest(cause = cause)
        401 -> Unauthorized(cause = cause)
        404 -> NotFound(cause = cause)
        else -> Unexpected(cause = cause)
    }
}
