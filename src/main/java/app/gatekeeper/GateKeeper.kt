/*
 * Holds a single named boolean flag, the value cached per app.
 */
package app.gatekeeper

data class GateKeeper(
    val name: String,
    val value: Boolean
)
