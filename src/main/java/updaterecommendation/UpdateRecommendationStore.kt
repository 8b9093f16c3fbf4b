package updaterecommendation

import app.update.AppUpdater
import app.updatealert.UpdateAppPolicy

/**
 * The app-update recommendation as the update use cases see it, kept by the policy: the prompt is
 * skipped while the policy would not show it; the prompt's "update" click is remembered (the
 * policy waits before asking again), as is its "close" click; both are forgotten once the app is
 * in the recommended version.
 */
class UpdateRecommendationStore(private val updateAppPolicy: UpdateAppPolicy) : AppUpdater {

    override fun isUpdateRequired(currentVersion: String): Boolean =
        updateAppPolicy.isAppInRecommendedVersion(currentVersion)

    override fun isUpdateSkipped(currentVersion: String): Boolean =
        !updateAppPolicy.shouldShowUpdateAppLayer(currentVersion)

    override fun remindLater() = updateAppPolicy.markUpdateAppAlertClicked()

    override fun dismiss() = updateAppPolicy.markCloseAppAlertClicked()

    override fun markShown() = updateAppPolicy.resetUpdateAppAlerts()
}
