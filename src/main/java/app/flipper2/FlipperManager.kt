/*
 * Declares how callers look up an experiment assignment by id, passing optional tracking keys
 * through, and how they ask whether that assignment is the control variant; getExperiment's time
 * limit is on by default.
 */
package app.flipper2

import app.experiments2.Experiment

interface FlipperManager {
    suspend fun isControlVariant(
        experimentId: String,
        analyticsApiErrorTracking: String? = null,
        analyticsBucketingIdNotObtainedTracking: String? = null,
        nativeApiKey: String? = null,
        nativeBucketingIdNotObtainedKey: String? = null,
    ): Boolean

    suspend fun getExperiment(
        experimentId: String,
        analyticsApiErrorTracking: String? = null,
        analyticsBucketingIdNotObtainedTracking: String? = null,
        nativeApiKey: String? = null,
        nativeBucketingIdNotObtainedKey: String? = null,
        hasTimeout: Boolean = true,
    ): Experiment?

    companion object
}
