/*
 * Callback receiving an exception raised while handling feature flags.
 */
package app.featureflags.events

interface FeatureErrorListener {
    fun onError(ex: Exception)
}
