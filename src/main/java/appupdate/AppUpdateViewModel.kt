/*
 * Backs the update alert by passing each contract call to an injected use case. Scheduling support
 * comes by delegation from DefaultSchedulingSubscriber.
 */
package appupdate

import androidx.lifecycle.ViewModel
import applayer.HasToShowAppLayerUseCase
import app.layer.update.UpdateAction
import app.update.version.UpdateVersionChecker
import app.core.rx.DefaultSchedulingSubscriber
import app.core.rx.SchedulingSubscriber
import updatelayer.UpdateAppLayerTask

/**
 * Each constructor parameter serves one contract method; the close and reset actions are two
 * different UpdateAction types from separate packages.
 */
class AppUpdateViewModel(
    private val isNewAppUpdateUC: IsNewAppUpdateUseCase,
    private val hasToShowAppLayerUC: HasToShowAppLayerUseCase,
    private val markUpdateClickedOnUpdateAppAlertUC: UpdateAppLayerTask,
    private val markCloseClickedOnUpdateAppAlertUC: UpdateAction,
    private val isAppInRecommendedVersionUC: UpdateVersionChecker,
    private val resetUpdateAppButtonInteractionsUC: app.update2.UpdateAction
) : ViewModel(), AppUpdateViewModelContract, SchedulingSubscriber by DefaultSchedulingSubscriber() {
    override fun hasToShowAppLayer(appVersion: String) = hasToShowAppLayerUC.execute(appVersion)

    override fun markUpdateClicked() {
        markUpdateClickedOnUpdateAppAlertUC()
    }

    override fun markCloseClicked() {
        markCloseClickedOnUpdateAppAlertUC()
    }

    /**
     * Tells whether appVersion counts as a new update; AppUpdateAlertHandler uses the answer to
     * decide whether to attempt a reset.
     */
    override fun isNewAppUpdate(appVersion: String) = isNewAppUpdateUC.isNewUpdate(appVersion)

    // Button interactions are only reset once the app reaches the recommended version
    override fun resetIfRecommendedVersion(appVersion: String) {
        if (isAppInRecommendedVersionUC(appVersion)) {
            resetUpdateAppButtonInteractionsUC()
        }
    }
}
