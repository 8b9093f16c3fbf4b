/*
 * Declares session bookkeeping: install, update, first-login and last-opened timestamps, the
 * install and last-seen app versions, a session counter, and checks for a fresh install or a
 * changed version.
 */
package app.session

interface SessionStore {
    fun setLastAppVersion(currentVersion: String)
    fun getLastAppOpened(): Long?
    fun incrementSessionCount()
    fun getAppInstallTimestamp(): Long?
    fun getSessionCount(): Long
    fun getFirstLoginTimestamp(): Long?
    fun isNewInstall(): Boolean
    fun setAppUpdateTimestamp(timestamp: Long)
    fun setLastAppOpened(timestamp: Long)
    fun setAppInstallVersion(currentVersion: String)
    fun setAppInstallTimestamp(timestamp: Long)
    fun setFirstLoginTimestamp(timestamp: Long)
    fun isVersionChanged(currentVersion: String): Boolean
}
