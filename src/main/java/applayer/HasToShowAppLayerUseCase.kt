package applayer

import app.update.AppUpdater

/** Whether the app-update prompt is to be shown for the running app version. */
interface HasToShowAppLayerUseCase {
    fun execute(appVersion: String): Boolean
}

class HasToShowAppLayerUseCaseImpl(private val appUpdater: AppUpdater) : HasToShowAppLayerUseCase {
    override fun execute(appVersion: String): Boolean = !appUpdater.isUpdateSkipped(appVersion)
}
