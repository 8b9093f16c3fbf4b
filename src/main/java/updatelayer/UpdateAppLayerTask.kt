/*
 * Declares a no-argument task for the update layer, run through invoke.
 */
package updatelayer

interface UpdateAppLayerTask {
    operator fun invoke()
}
