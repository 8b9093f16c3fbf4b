package app.featureflags.events

/**
 * Fires when the feature flags are updated
 */
interface FeatureUpdatedListener {
    /**
     * The dispatcher calls every registered update listener in the order they were added.
     */
    fun onUpdated()
}
