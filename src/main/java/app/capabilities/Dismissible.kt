/*
 * Declares one read-only Boolean property, isDismissible, for implementers to supply.
 */
package app.capabilities

interface Dismissible {
    val isDismissible: Boolean
}
