/*
 * Holds click-tracking parameters that survive parceling and turns them into a ga_trackEventAll
 * JavaScript call.
 */
package net.wellavik.launcher.presentation.homescreen.model.trackingparams

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Parcelize
data class TrackClick(
    val category: String?,
    val action: String?,
    val label: String?,
    val value: Int?,
    val nonInteraction: Int?,
    val vendorId: String?,
    val href: String?,
    val thumbId: String?,
    val originZone: String?,
    ) : Parcelable {
    // Analytics call to run in the web view; null unless all required params are set
    val javascript: String?
        get() = if (areParamsValid()) {
           "ga_trackEventAll(${JSONObject.quote(category)}, ${JSONObject.quote(action)}, " +
                   "${JSONObject.quote(label)}, $nonInteraction, $value);"
        } else {
            // Reached when any required field is missing, so no partial call is ever produced.
            null
        }

    /**
     * Strings must be non-null and non-empty, but the ints need only be non-null, so a value of 0
     * passes.
     */
    private fun areParamsValid()
        = !category.isNullOrEmpty() && !action.isNullOrEmpty() && !label.isNullOrEmpty() &&
                nonInteraction != null && value != null
}
