/*
 * Declares one switch that reports whether its toggle is on.
 */
package featureflags

interface FeatureToggle {
    fun isToggleOn(): Boolean
}
