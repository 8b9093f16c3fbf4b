/*
 * Bundles the settings, Android context and Unleash context that createUnleash uses to build the
 * Unleash client.
 */
package feature.flags.unleash

import android.content.Context

data class FeatureFlagUnleashDependencies(
    val config: UnleashProviderConfig,
    val applicationContext: Context,
    val unleashContext: UnleashProviderContext
)
