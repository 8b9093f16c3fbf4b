/*
 * Builds a JavaScript snippet that assigns page tracking fields to a `data` object and then passes
 * it to mobile_appusers_trackAnalyticsNativeData. Null text fields become empty strings, and both
 * maps are turned into JSON with backslashes stripped. The injected DeepLinkTracker decides
 * whether a deep-link tracking call or the trackPTrafico call comes first. Reading javascript
 * clears the tracker after its deep link is used.
 */
package net.wellavik.core.core_domain_tracking.domain.entities.events

import com.google.gson.Gson
import deeplink.DeepLinkTracker
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class NativeDataTracking(
    val title: String? = null,
    val url: String? = null,
    val path: String? = null,
    val reduced: String? = null,
    val customDimensions: Map<String, String>? = null,
    val contentGroups: Map<String, String>? = null
) : TrackingEvent, KoinComponent {


    val deepLinkTracker: DeepLinkTracker by inject()

    override val javascript: String get() {
        val reduced = reduced ?: ""
        val customDimensionsJson = customDimensions.toJson()
        val contentGroupsJson = contentGroups.toJson()
        // A pending deep link whose url ends with this path replaces the default traffic tracking call
        val deeplinkJavascript = deepLinkTracker.url?.takeIf { it.isNotEmpty() && it.endsWith(path.orEmpty()) }?.let {
            // Built with the same reduced value; clear runs only after building succeeds.
            deepLinkTracker.buildTrackingJavascript(reduced).also {
                deepLinkTracker.clear()
            }
        } ?: "trackPTrafico(\"$reduced\");"
        // Values go into the quotes unescaped.
        return "var data = {\"title\": \"${title ?: ""}\",\"url\": \"${url ?: ""}\",\"path\": \"${path ?: ""}\"," +
            "\"reduced\": \"$reduced\",\"customDimensions\": $customDimensionsJson," +
            "\"contentGroups\": $contentGroupsJson};" +
            "${deeplinkJavascript}mobile_appusers_trackAnalyticsNativeData(data);"
    }

    fun Map<String, String>?.toJson(): String {
        // A null map gives an empty string; otherwise every backslash is removed, so a value a\b,
        // written by Gson as "a\\b", ends up as "ab".
        return this?.let { Gson().toJson(this).toString().replace("""\\""".toRegex(), "") } ?: ""
    }
}
