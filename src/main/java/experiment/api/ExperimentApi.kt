package experiment.api

import experiment.model.AnalyticsIdentity
import experiment.model.RemoteExperiment
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The experimentation service: the variant of one experiment that a bucketing id falls in, with
 * the analytics identity it is reported under.
 */
interface ExperimentApi {
    @POST("experiments/{experimentId}/bucketing/{bucketingId}")
    suspend fun getRemoteExperiment(
        @Path("experimentId") experimentId: String,
        @Path("bucketingId") bucketingId: String,
        @Body analyticsIdentity: AnalyticsIdentity,
    ): RemoteExperiment
}
