/*
 * Loads a user id once from the app's default shared preferences and hands it to callers.
 * loadUserIdAsync runs the load on an executor. getUserId runs it on the calling thread if it has
 * not finished yet. The volatile flag and the write lock let the load happen at most once.
 */
package app.facebook.token

import android.preference.PreferenceManager
import android.util.Log
import com.facebook.g_2
import java.util.concurrent.locks.ReentrantReadWriteLock
import app.facebook.token.m0_2
import kotlin.concurrent.read

internal object UserIdStore {
    private val TAG = UserIdStore::class.java.simpleName
    private val lock = ReentrantReadWriteLock()
    private var userId: String? = null
    @Volatile
    private var initialized: Boolean = false

    @JvmStatic
    fun getUserId(): String? {
        if (!initialized) {
            Log.w(TAG, "initStore should have been called before calling setUserID")
            loadUserIdFromPrefs()
        }

        return lock.read {
            userId
        }
    }

    @JvmStatic
    fun loadUserIdAsync() {
        if (initialized) {
            return
        }
        m0_2.b.c().execute { loadUserIdBlocking() }
    }

    private fun loadUserIdBlocking() {
        loadUserIdFromPrefs()
    }

    private fun loadUserIdFromPrefs() {
        // This check skips the lock once loaded; the check inside the lock stops two racing
        // callers from both reading preferences.
        if (initialized) {
            return
        }
        lock.writeLock().lock()
        try {
            if (!initialized) {
                userId = PreferenceManager.getDefaultSharedPreferences(
                    g_2.l(),
                )
                    .getString(PREF_KEY_USER_ID, null)
                // Set only after userId is assigned, so a caller that sees true also finds the
                // value.
                initialized = true
            }
        } finally {
            lock.writeLock().unlock()
        }
    }

    private const val PREF_KEY_USER_ID = "com.facebook.appevents.AnalyticsUserIDStore.userID"
}
