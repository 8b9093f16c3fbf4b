package flipper.datasource2

import experiment.model.RemoteExperiment

/**
 * Encapsulates communication with remote experiment api.
 */
interface ExperimentRemoteSource {
    /**
     * Fetches the experiment with the specified id from Flipper remote api.
     *
     * @param experimentId The id of the experiment to fetch.
     *
     * @return The requested experiment or null on failure.
     */
    suspend fun fetchExperiment(
        experimentId: String,
        analyticsApiErrorTracking: String?,
        analyticsBucketingIdNotObtainedTracking: String?,
        nativeApiKey: String?,
        nativeBucketingIdNotObtainedKey: String?
    ): RemoteExperiment?
}
