/*
 * Holds one analytics id, which Gson reads from either analytics_id or analyticsId.
 */
package experiment.model

import com.google.gson.annotations.SerializedName

class AnalyticsIdentity(
    @SerializedName("analytics_id", alternate = ["analyticsId"])
    private val analytics_id: String
)
