/*
 * Represents an analytics event that Gson reads under a data-track-* key or either of two
 * alternate names, and renders it as a ga_trackEventAll call. The script is emitted only when
 * category, action and label are non-empty and value and nonInteraction are non-null. Otherwise
 * the getter returns "".
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import com.google.gson.annotations.SerializedName
import escaping.escapeJs

data class GoogleAnalyticsEvent(
    @SerializedName(value = "data-track-c", alternate = ["dataTrackC", "category"])
    val category: String?,
    @SerializedName(value = "data-track-a", alternate = ["dataTrackA", "action"])
    val action: String?,
    @SerializedName(value = "data-track-l", alternate = ["dataTrackL", "label"])
    val label: String?,
    @SerializedName(value = "data-track-v", alternate = ["dataTrackV", "value"])
    val value: Int?,
    @SerializedName(value = "data-track-ni", alternate = ["dataTrackNi", "nonInteraction"])
    val nonInteraction: Int?
) : TrackingEvent {

    override val javascript: String
        get() {
            // The arguments go in as category, action, label, nonInteraction, value, so the last
            // two are swapped relative to their declaration order. For example, "menu", "open",
            // "x" with value 3 and nonInteraction 1 gives ga_trackEventAll('menu', 'open', 'x', 1,
            // 3);.
            return if (!areParamsValid()) ""
            else "ga_trackEventAll('${category.orEmpty().escapeJs()}', '${action.orEmpty().escapeJs()}', " +
                "'${label.orEmpty().escapeJs()}', $nonInteraction, $value);"
        }

    /**
     * A value or nonInteraction of 0 passes, and only null fails.
     */
    private fun areParamsValid(): Boolean =
        !category.isNullOrEmpty() &&
                !action.isNullOrEmpty() &&
                !label.isNullOrEmpty() &&
                nonInteraction != null &&
                value != null
}
