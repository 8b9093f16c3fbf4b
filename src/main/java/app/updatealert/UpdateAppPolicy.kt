/*
 * Contract for deciding whether to show an update prompt and for recording prompt button clicks.
 */
package app.updatealert

interface UpdateAppPolicy {
    fun shouldShowUpdateAppLayer(currentVersion: String): Boolean
    fun isAppInRecommendedVersion(currentVersion: String): Boolean
    fun markUpdateAppAlertClicked()
    fun markCloseAppAlertClicked()
    fun resetUpdateAppAlerts()
}
