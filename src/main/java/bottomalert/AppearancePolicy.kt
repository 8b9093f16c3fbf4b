/*
 * Decides per alert type whether an alert may appear, and records the clicks, closes and delays
 * that feed that decision.
 */
package bottomalert

interface AppearancePolicy {

    fun shouldShow(type: String): Boolean

    fun recordClick(type: String)

    fun recordCloseClick(type: String)

    fun saveAppearanceDelay(type: String, appearanceDelay: Long?)
}
