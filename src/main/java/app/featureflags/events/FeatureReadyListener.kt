package app.featureflags.events

/**
 * fires when the features are ready to be accessed.
 */
interface FeatureReadyListener {
    /**
     * The dispatcher holds only one ready listener, and a later registration replaces it.
     */
    fun onReady()
}
