/*
 * Exposes one boolean, isEnabled, telling whether this toggle is on.
 */
package survey.api

interface Toggle2 {
    val isEnabled: Boolean
}
