/*
 * Contract for checking update need for a version and recording prompt responses.
 */
package app.update

interface AppUpdater {
    fun isUpdateRequired(currentVersion: String): Boolean
    fun isUpdateSkipped(currentVersion: String): Boolean
    fun remindLater()
    fun dismiss()
    fun markShown()
}
