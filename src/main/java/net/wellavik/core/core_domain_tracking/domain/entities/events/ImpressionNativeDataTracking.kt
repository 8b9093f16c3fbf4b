/*
 * Builds the JavaScript that reports an impression. The script declares a data object holding the
 * text fields, the two maps and a trackImpressions array, then runs a pulse call and
 * mobile_appusers_trackAnalyticsNativeData. With no impressions it returns the inherited script
 * instead. Reading javascript is not a pure read. When deepLinkTracker has a URL that starts with
 * this path, that tracker's script replaces the default trackPTrafico call and
 * deepLinkTracker.clear() is called.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import escaping.escapeJs

class ImpressionNativeDataTracking(
    title: String? = null,
    url: String? = null,
    path: String? = null,
    reduced: String? = null,
    customDimensions: Map<String, String>? = null,
    contentGroups: Map<String, String>? = null,
    val trackImpressions: List<String>? = null
) : NativeDataTracking(title, url, path, reduced, customDimensions, contentGroups) {
    /**
     * Escapes and quotes each item and joins them with commas, without brackets. For example, a
     * and b become "a","b". A null or empty list gives "", which the getter wraps as [].
     */
    private fun List<String>?.toJson(): String {
        return this.takeUnless { it.isNullOrEmpty() }?.joinToString(",") { "\"${it.escapeJs()}\"" }
            ?: ""
    }

    override val javascript: String
        get() {
            val trackImpressions = trackImpressions
            val isEmpty = trackImpressions.isNullOrEmpty()
            // A null or empty list falls back to the parent's script and skips all deep-link
            // handling.
            return if (isEmpty) super.javascript
            else {
                val sTitle = (title ?: "").escapeJs()
                val sUrl = (url ?: "").escapeJs()
                // Path and reduced are also kept unescaped, because the deep-link prefix check and
                // buildTrackingJavascript() take the raw values.
                val sPath = path ?: ""
                val sReduced = reduced ?: ""
                val jsPath = sPath.escapeJs()
                val jsReduced = sReduced.escapeJs()
                val sCustom = customDimensions.toJson()
                val sContent = contentGroups.toJson()
                val sImpressions = this.trackImpressions.toJson()

                // The default pulse call uses the escaped reduced value.
                var finalPulseJavascript = "trackPTrafico(\"$jsReduced\");"
                val deepLinkUrl = deepLinkTracker.url
                // The URL is read once into a local, so the emptiness check and the prefix match
                // see the same value.
                if (!deepLinkUrl.isNullOrEmpty()) {
                    // A null path becomes "", and startsWith("") is always true, so any non-empty
                    // deep-link URL then matches. When it matches, buildTrackingJavascript()'s script replaces the
                    // default and clear() is called.
                    if (deepLinkUrl.startsWith(sPath)) {
                        finalPulseJavascript = deepLinkTracker.buildTrackingJavascript(sReduced)
                        deepLinkTracker.clear()
                    }
                }
                (
                    "var data = " +
                        "{\"title\": \"$sTitle\"," + "\"url\": \"$sUrl\"," + "\"path\": \"$jsPath\"," +
                        "\"reduced\": \"$jsReduced\"," + "\"customDimensions\": $sCustom," +
                        "\"contentGroups\": $sContent," + "\"trackImpressions\": [$sImpressions]};" +
                        "$finalPulseJavascript" + "mobile_appusers_trackAnalyticsNativeData(data);"
                    )
            }
        }
}
