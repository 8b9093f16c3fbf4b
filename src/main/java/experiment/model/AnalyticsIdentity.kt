package experiment.model

import `in`.FieldAlias

/**
 * Here the snake_case name is primary and camelCase the alternate, the reverse of
 * RemoteExperiment.
 */
class AnalyticsIdentity(
    @FieldAlias("analytics_id", alternate = ["analyticsId"])
    private val analytics_id: String
)
