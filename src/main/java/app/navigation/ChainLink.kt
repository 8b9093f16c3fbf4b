/*
 * Navigation link marker whose companion parent getter always yields null.
 */
package app.navigation

interface ChainLink {
    companion object {
        val parent: ChainLink? get() = null
    }
}
