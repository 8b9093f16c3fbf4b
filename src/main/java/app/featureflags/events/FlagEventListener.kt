/*
 * Combines all flag callbacks with ready registration and a stop hook into one contract.
 */
package app.featureflags.events

interface FlagEventListener :
    FeatureUpdatedListener,
    FeatureReadyListener,
    FeatureErrorListener,
    FeatureFlagCheckedListener,
    FeatureReadyRegistry {
    fun onStop()
}
