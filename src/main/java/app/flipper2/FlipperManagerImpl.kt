/*
 * Resolves experiment assignments by checking the local source first and returning a cached hit
 * without any remote call. On a miss it fetches from the remote source, which is cut off after
 * four seconds unless hasTimeout is false. A fetched result is saved locally with the current time
 * before it is converted to Experiment. isControlVariant builds on getExperiment, so it follows
 * the same cache-then-remote path.
 */
package app.flipper2

import app.experiments.LocalExperiment
import app.experiments2.Experiment
import experiment.model.RemoteExperiment
import flipper.datasource.LocalFlipperDataSource
import flipper.datasource2.ExperimentRemoteSource
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

// Milliseconds to wait for the remote experiment before giving up
private const val TIME_OUT = 4000L

class FlipperManagerImpl(
    private val remoteFlipperDS: ExperimentRemoteSource,
    private val localFlipperDS: LocalFlipperDataSource,
) : FlipperManager {

    override suspend fun isControlVariant(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): Boolean {
        val experiment = getExperiment(
            experimentId = experimentId,
            analyticsApiErrorTracking = analyticsApiErrorTracking,
            analyticsBucketingIdNotObtainedTracking = analyticsBucketingIdNotObtainedTracking,
            nativeApiKey = nativeApiKey,
            nativeBucketingIdNotObtainedKey = nativeBucketingIdNotObtainedKey,
        )
        // If neither source yields an experiment, for example because the remote fetch timed out,
        // the caller is treated as being in the control variant.
        return experiment?.isControlVariant() ?: true
    }

    override suspend fun getExperiment(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?,
        hasTimeout: Boolean,
    ): Experiment? {
        // The name suggests expiry is filtered by the local source itself. Any non-null entry it
        // returns is used as-is, and the tracking arguments play no part in this lookup.
        val localExperiment = localFlipperDS.getNonExpiredExperiment(
            experimentId = experimentId,
        )?.let { it.toExperiment() }

        if (localExperiment != null) {
            return localExperiment
        }

        // withTimeoutOrNull cancels the fetch after TIME_OUT (4000 ms) and yields null, so a slow
        // remote is treated exactly like a missing experiment.
        val remoteExperiment = if (hasTimeout) {
            withTimeoutOrNull(TIME_OUT) {
                remoteFlipperDS.fetchExperiment(
                    experimentId = experimentId,
                    analyticsApiErrorTracking = analyticsApiErrorTracking,
                    analyticsBucketingIdNotObtainedTracking = analyticsBucketingIdNotObtainedTracking,
                    nativeApiKey = nativeApiKey,
                    nativeBucketingIdNotObtainedKey = nativeBucketingIdNotObtainedKey,
                )
            }
        } else {
            remoteFlipperDS.fetchExperiment(
                experimentId = experimentId,
                analyticsApiErrorTracking = analyticsApiErrorTracking,
                analyticsBucketingIdNotObtainedTracking = analyticsBucketingIdNotObtainedTracking,
                nativeApiKey = nativeApiKey,
                nativeBucketingIdNotObtainedKey = nativeBucketingIdNotObtainedKey,
            )
        }
        // Nothing is cached on a null result, so the next call for the same id tries the remote
        // source again.
        if (remoteExperiment == null) return null

        Timber.tag("Flipper").d(
            "Experiment $experimentId obtained from remote: $remoteExperiment. Saving to local"
        )

        // Saving before returning lets later calls for this id be answered by the local lookup
        // above instead of the network.
        localFlipperDS.saveExperiment(remoteExperiment.toLocalExperiment())
        return remoteExperiment.toExperiment()
    }

    /**
     * Copies the seven fields Experiment takes from the cached entry; the stored insertedAt
     * timestamp is not passed on.
     */
    private fun LocalExperiment.toExperiment(): Experiment {
        return Experiment(
            bucketingId = bucketingId,
            bucketingIdType = bucketingIdType,
            createdAt = createdAt,
            experimentId = experimentId,
            updatedAt = updatedAt,
            variantId = variantId,
            variantName = variantName,
        )
    }

    /**
     * Performs the same seven-field copy as the local mapping, so callers cannot tell which source
     * an Experiment came from.
     */
    private fun RemoteExperiment.toExperiment(): Experiment {
        return Experiment(
            bucketingId = bucketingId,
            bucketingIdType = bucketingIdType,
            createdAt = createdAt,
            experimentId = experimentId,
            updatedAt = updatedAt,
            variantId = variantId,
            variantName = variantName,
        )
    }

    /**
     * insertedAt is the current epoch time in milliseconds at save time, not a value from the
     * remote data.
     */
    private fun RemoteExperiment.toLocalExperiment(): LocalExperiment {
        return LocalExperiment(
            bucketingId = bucketingId,
            bucketingIdType = bucketingIdType,
            createdAt = createdAt,
            experimentId = experimentId,
            updatedAt = updatedAt,
            variantId = variantId,
            variantName = variantName,
            insertedAt = System.currentTimeMillis(),
        )
    }
}
