/*
 * Fetches one remote experiment per call, using the session bucketing id as both the request id
 * and the analytics identity. Successful calls are tracked through the native ok callback. Each
 * outcome that yields no experiment goes to one of two errorReport overloads. A missing id skips
 * the network call and takes the "not obtained" overload. A thrown error takes the overload that
 * sorts it by exception type. Every failure path returns null to the caller.
 */
package flipper.datasource2

import app.network.ServiceFactory
import experiment.api.ExperimentApi
import experiment.model.AnalyticsIdentity
import experiment.model.ExperimentState
import experiment.model.RemoteExperiment
import retrofit2.HttpException
import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import timber.log.Timber

/**
 * The three track callbacks are the only output besides the returned value; each report step
 * checks its own template or key for null and skips itself when it is null.
 */
internal class RemoteFlipperDataSource(
    private val httpClient: ServiceFactory,
    private val baseUrl: String,
    private val sessionBucketingIdProvider: () -> String?,
    private val userBucketingIdProvider: () -> String?,
    private val trackInAnalytics: (String) -> Unit,
    private val trackInNativeError: (ExperimentState) -> Unit,
    private val trackInNativeOk: (String, Map<String, Serializable>) -> Unit
) : ExperimentRemoteSource {
    override suspend fun fetchExperiment(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): RemoteExperiment? {
        // The provider is read once, outside the try, so the request, the identity and any failure
        // report all see the same value.
        val bucketingId = sessionBucketingIdProvider()
        return try {
            val response = if (bucketingId != null) {
                Timber.tag("Flipper").d("Request experiment from remote: Bucketing id: $bucketingId (session type). Experiment id: $experimentId")

                // A new ExperimentApi is created for each call, and the ok event fires only when
                // the request returns without throwing; with nativeApiKey "exp" the tracked key is
                // "exp_ok", sent with an empty map.
                createApi().getRemoteExperiment(
                    experimentId,
                    bucketingId,
                    AnalyticsIdentity(bucketingId)
                ).also { trackInNativeOk.invoke("${nativeApiKey}_ok", mapOf()) }
            } else {
                null
            }
            // A missing bucketing id or a missing response is reported as "not obtained"
            response ?: run {
                errorReport(experimentId, analyticsBucketingIdNotObtainedTracking, nativeBucketingIdNotObtainedKey)
                null
            }
        } catch (throwable: Throwable) {
            // Anything thrown while creating the API or making the request ends up here, and the
            // caller gets null just as in the not-obtained case.
            errorReport(
                throwable = throwable,
                experimentId = experimentId,
                bucketingId = bucketingId,
                analyticsApiErrorTracking = analyticsApiErrorTracking,
                nativeApiKey = nativeApiKey
            )
            null
        }
    }

    private fun createApi(): ExperimentApi =
        httpClient.create(ExperimentApi::class.java, baseUrl)

    private fun errorReport(
        throwable: Throwable,
        experimentId: String,
        bucketingId: String?,
        analyticsApiErrorTracking: String?,
        nativeApiKey: String?
    ) {
        analyticsApiErrorTracking?.let {
            // The template receives the bucketing id first and the experiment id second; for
            // example, "%s:%s" with "b1" and "e7" gives "b1:e7".
            trackInAnalytics(String.format(it, bucketingId, experimentId))
        }
        // Each branch tags the failure with its own reason. Only the HttpException branch carries an
        // error code and body.
        when (throwable) {
            is HttpException -> {
                Timber.tag("Flipper").d("Experiment fails (session type): HttpException: $throwable, Response: ${throwable.response()}")
                nativeApiKey?.let {
                    // Only this branch reads the HTTP status code and the error body text from the
                    // response.
                    trackInNativeError(ExperimentState.Failure(key = it, message = throwable.localizedMessage, reason = "Http", httpCode = throwable.code(), errorBody = throwable.response()?.errorBody()?.string(), bucketingId = bucketingId))
                }
            }

            is SocketTimeoutException -> {
                Timber.tag("Flipper").d("Experiment fails (session type): SocketTimeoutException: ${throwable.localizedMessage}.")
                nativeApiKey?.let {
                    trackInNativeError(ExperimentState.Failure(key = it, message = throwable.localizedMessage, reason = "Timeout", bucketingId = bucketingId))
                }
            }

            is ConnectException -> {
                Timber.tag("Flipper").d("Experiment fails (session type): ConnectException: ${throwable.localizedMessage}.")
                nativeApiKey?.let {
                    trackInNativeError(ExperimentState.Failure(key = it, message = throwable.localizedMessage, reason = "Connect", bucketingId = bucketingId))
                }
            }

            else -> {
                Timber.tag("Flipper").d("Experiment fails (session type): $throwable")
                nativeApiKey?.let {
                    trackInNativeError(ExperimentState.Failure(key = it, message = throwable.localizedMessage, reason = "Unknown", bucketingId = bucketingId))
                }
            }
        }
    }

    /**
     * Overload for the path where no bucketing id was available, so no request was sent.
     */
    private fun errorReport(
        experimentId: String,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeBucketingIdNotObtainedKey: String?
    ) {
        Timber.tag("Flipper").d("Request experiment from remote (session type): Bucketing id is null, so we avoid call to Flipper. Experiment id: $experimentId")
        analyticsBucketingIdNotObtainedTracking?.let {
            // The literal text "null" takes the bucketing id's place in the template.
            trackInAnalytics(String.format(it, "null", experimentId))
        }
        nativeBucketingIdNotObtainedKey?.let {
            // Sent through the native error callback as a Success state that carries only the key.
            trackInNativeError(ExperimentState.Success(key = it))
        }
    }
}
