/*
 * Exposes one read-only switch that reports whether the homescreen is enabled.
 */
package flags

interface HomescreenFlag {

    val isEnabled: Boolean
}
