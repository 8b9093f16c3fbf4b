/*
 * Callback told the name of each feature flag that was checked.
 */
package app.featureflags.events

interface FeatureFlagCheckedListener {
    fun onFeatureChecked(featureFlag: String)
}
