/*
 * Bundles a Context, an API string, lazily resolved AppConfig defaults and an optional, publicly
 * readable fragment name.
 */
package app.remoteconfig

import android.content.Context

class AnalyticsConfig(
    private val context: Context,
    private val prodApi: String,
    private val defaultValues: Lazy<AppConfig>,
    val trackingLogFragmentName: String?
) {

    fun reset() {
    }

    fun flush() {
    }
}
