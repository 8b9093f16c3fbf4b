/*
 * Delegates the check to the app updater's isUpdateRequired and returns its result unchanged.
 */
package app.update.version

import app.update.AppUpdater

class UpdateVersionCheckerImpl(
    private val updateAppLayerRepository: AppUpdater
) : UpdateVersionChecker {

    override fun invoke(currentVersion: String): Boolean =
        updateAppLayerRepository.isUpdateRequired(currentVersion)
}
