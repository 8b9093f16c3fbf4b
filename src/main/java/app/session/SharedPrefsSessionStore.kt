/*
 * Persists session bookkeeping in the private SharedPreferences file named Session, with one key
 * for each value. Each setter writes its key inside the KTX edit block, which applies the change
 * asynchronously by default. The timestamp getters turn a missing or negative stored value into
 * null. The fresh-install and version checks read the same keys that the setters write.
 */
package app.session

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit

class SharedPrefsSessionStore(context: Context): SessionStore {
    companion object {
        const val PREF_NAME = "Session"
        const val APP_INSTALL_TIMESTAMP = "appInstallTimestamp"
        const val APP_INSTALL_VERSION = "appInstallVersion"
        const val APP_UPDATE_TIMESTAMP = "appUpdateTimestamp"
        const val LAST_APP_OPENED = "lastAppOpened"
        const val FIRST_LOGIN_TIMESTAMP = "firstLoginTimestamp"
        const val LAST_APP_VERSION = "lastAppVersion"
        const val SESSION_COUNT = "sessionCount"
    }

    /**
     * Opened once for each instance, so every write goes to this single preferences file.
     */
    private val preferences: SharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    override fun setAppInstallTimestamp(timestamp: Long) = preferences.edit {
        putLong(APP_INSTALL_TIMESTAMP, timestamp)
    }

    override fun setAppUpdateTimestamp(timestamp: Long) = preferences.edit {
        putLong(APP_UPDATE_TIMESTAMP, timestamp)
    }

    override fun setAppInstallVersion(currentVersion: String) = preferences.edit {
        putString(APP_INSTALL_VERSION, currentVersion)
    }

    override fun setLastAppVersion(currentVersion: String) = preferences.edit {
        putString(LAST_APP_VERSION, currentVersion)
    }

    override fun setLastAppOpened(timestamp: Long) = preferences.edit {
        putLong(LAST_APP_OPENED, timestamp)
    }

    override fun setFirstLoginTimestamp(timestamp: Long) = preferences.edit {
        putLong(FIRST_LOGIN_TIMESTAMP, timestamp)
    }

    /**
     * The missing-key default is -1, so an unset key yields null, while a stored 0 is returned as
     * 0.
     */
    override fun getAppInstallTimestamp(): Long? = preferences.getLong(APP_INSTALL_TIMESTAMP, -1L)
        .let { if (it >= 0) it else null }

    override fun getLastAppOpened(): Long? = preferences.getLong(LAST_APP_OPENED, -1L)
        .let { if (it >= 0) it else null }

    /**
     * Unlike the timestamp getters, an absent count reads as 0 rather than null.
     */
    override fun getSessionCount(): Long = preferences.getLong(SESSION_COUNT, 0L)

    override fun getFirstLoginTimestamp(): Long? = preferences.getLong(FIRST_LOGIN_TIMESTAMP, -1L)
        .let { if (it >= 0) it else null }

    /**
     * True only while neither install key exists, so writing either one makes this false.
     */
    override fun isNewInstall(): Boolean = !preferences.contains(APP_INSTALL_TIMESTAMP) && !preferences.contains(APP_INSTALL_VERSION)


    /**
     * Reads the current count inside the edit block and writes it plus one, so an absent count
     * becomes 1.
     */
    override fun incrementSessionCount() = preferences.edit {
        putLong(SESSION_COUNT, getSessionCount() + 1)
    }

    /**
     * When no last version was ever stored, the null never equals currentVersion, so this returns
     * true.
     */
    override fun isVersionChanged(currentVersion: String): Boolean {
        val lastVersion = preferences.getString(LAST_APP_VERSION, null)
        return lastVersion != currentVersion
    }
}
