/*
 * Builds the JavaScript that reports a click through mobile_appusers_trackAnalyticsNativeData.
 * Without a trackingClicks value it returns the inherited script. Otherwise it escapes the four
 * text properties, serializes the two maps with toJson and fills a format template that declares a
 * data object and passes it to that function.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import escaping.escapeJs
import java.util.Locale

class ClickNativeDataTracking(
    title: String? = null,
    url: String? = null,
    path: String? = null,
    reduced: String? = null,
    customDimensions: Map<String, String>? = null,
    contentGroups: Map<String, String>? = null,
    val trackingClicks: String? = null
) : NativeDataTracking(title, url, path, reduced, customDimensions, contentGroups) {
    override val javascript: String
        get() {
            // Both null and "" count as absent, so in either case the parent's script is returned
            // unchanged.
            return if (trackingClicks.isNullOrEmpty()) super.javascript
            else {
                // A null title, url, path or reduced becomes "" before escaping, so a missing
                // value is written as an empty JS string.
                val sTitle = (title ?: "").escapeJs()
                val sUrl = (url ?: "").escapeJs()
                val sPath = (path ?: "").escapeJs()
                val sReduced = (reduced ?: "").escapeJs()
                val dimensions = customDimensions.toJson()
                val groups = contentGroups.toJson()
                // Only this value is quoted here, because the map JSON is inserted into the
                // template as it is.
                val clicks = "\"${trackingClicks.escapeJs()}\""

                (
                    "var data = " +
                        "{\"title\": \"%s\"," + "\"url\": \"%s\"," + "\"path\": \"%s\"," + "\"reduced\": \"%s\"," +
                        "\"customDimensions\": %s," + "\"contentGroups\": %s," + "\"trackClicks\": %s," + "};" +
                        "mobile_appusers_trackAnalyticsNativeData(data);"
                    )
                    .format(Locale.US, sTitle, sUrl, sPath, sReduced, dimensions, groups, clicks)
            }
        }
}
