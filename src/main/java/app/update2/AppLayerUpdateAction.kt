/*
 * Wraps an AppUpdater so that invoking this action calls its markShown.
 */
package app.update2

import app.update.AppUpdater

class AppLayerUpdateAction(private val updateAppLayerRepository: AppUpdater) : UpdateAction {

    override operator fun invoke() {
        updateAppLayerRepository.markShown()
    }
}
