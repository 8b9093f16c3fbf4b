/*
 * Lists the view model calls that AppUpdateAlertHandler needs to gate and record the alert.
 */
package appupdate

interface AppUpdateViewModelContract {
    fun hasToShowAppLayer(appVersion: String): Boolean
    fun markUpdateClicked()
    fun markCloseClicked()
    fun isNewAppUpdate(appVersion: String): Boolean
    fun resetIfRecommendedVersion(appVersion: String)
}
