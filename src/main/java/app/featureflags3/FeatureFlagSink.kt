/*
 * Declares the single logging callback that feature-flag code writes messages through.
 */
package app.featureflags3

interface FeatureFlagSink { fun log(message: String) }
