/*
 * Counts launches and records launch, install and update times in a SessionStore, and exposes the
 * stored values through the TimerControl getters. The getters only read values in the store, such
 * as those that start and reset write.
 */
package app.session2

import app.session.SessionStore

import session.data.TimerControl

internal class AppSession(
    appVersion: String,
    private val dataSource: SessionStore
) : TimerControl {

    private val runningAppVersion = appVersion

    override fun start() {
        dataSource.incrementSessionCount()
        // A single timestamp is shared by every write in this launch, so the last-opened, install
        // and update times match exactly.
        val now = System.currentTimeMillis()
        dataSource.setLastAppOpened(now)
        // The local copy is null unless the store reports a version change, so the block below is
        // skipped on launches with an unchanged version.
        val runningAppVersion = runningAppVersion.takeIf { isVersionChanged() }
        runningAppVersion?.apply {
            // Install version and timestamp are written only on a new install; an upgrade only
            // rewrites the update timestamp and last version.
            val shouldSaveInitialStartup = dataSource.isNewInstall()
            if (shouldSaveInitialStartup) {
                dataSource.setAppInstallVersion(
                    runningAppVersion
                )
                dataSource.setAppInstallTimestamp(now)
            }
            dataSource.setAppUpdateTimestamp(now)
            dataSource.setLastAppVersion(runningAppVersion)
        }
    }

    override fun getStartTime(): Long? = dataSource.getLastAppOpened()

    override fun reset() {
        dataSource.setFirstLoginTimestamp(System.currentTimeMillis())
    }

    override fun getEndTime(): Long? = dataSource.getAppInstallTimestamp()

    override fun getElapsedMillis(): Long = dataSource.getSessionCount()

    override fun getLastTime(): Long? = dataSource.getFirstLoginTimestamp()

    private fun isVersionChanged() = dataSource.isVersionChanged(runningAppVersion)
}
