/*
 * Lets a caller supply the single listener told when features are ready.
 */
package app.featureflags.events

interface FeatureReadyRegistry {
    fun registerReadyListener(featureReadyListener: FeatureReadyListener?)
}
