/*
 * Invoking this task only calls remindLater on the injected AppUpdater.
 */
package updatelayer

import app.update.AppUpdater

class UpdateAppLayerTaskImpl(
    private val updateAppLayerRepository: AppUpdater
) : UpdateAppLayerTask {

    override fun invoke() {
        updateAppLayerRepository.remindLater()
    }
}
