/*
 * Exposes one read-only Double value for implementers to supply.
 */
package app.insets

interface ValueProvider {
    val value: Double
}
