/*
 * Tracks one foreground app session across all activities and reports it when the app leaves the
 * screen. onActivityResumed stamps a start time when no activity is held and adds the activity to
 * a list. onActivityStopped removes it, and once the list is empty and the current user has an
 * idCustomUser, it sends the session on an IO coroutine and resets the start time. The coroutine
 * works from values copied beforehand, because the callbacks go on changing the shared fields.
 * Separately, onActivityStarted may clear an activity intent's data URI.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import app.auth.api.AuthApiProvider
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import timber.log.Timber
import user.UserProvider
import java.util.Date
import java.util.concurrent.TimeUnit

class MyActivityLifecycleCallbacks(
    private val userProvider: UserProvider
) : Application.ActivityLifecycleCallbacks, KoinComponent {
    /**
     * Set only when a resume finds the list empty, and cleared after each report, so the next
     * resume after that begins a new session.
     */
    private var sessionStart: Date? = null
    private var sessionTracked: Boolean = false

    private val preferencesProvider: PreferencesProvider by inject()
    private val activities = mutableListOf<Activity>()
    private val trackingService: AuthApiProvider by inject()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityResumed(activity: Activity) {
        Timber.tag(LOGGER_TAG).d("onActivityResumed: %s", activity.localClassName)

        // Example: A resumes and the start time is set; B then resumes with A still listed, so the
        // start time stays A's.
        if (activities.isEmpty() && sessionStart == null) {
            sessionStart = Date()
        }

        // Entries are added once on resume and removed on stop, so the list holds activities
        // resumed and not yet stopped.
        if (activity !in activities) activities.add(activity)
        Timber.tag(LOGGER_TAG).d("onActivityResumed: %d", activities.size)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityStarted(activity: Activity) {
        // Each early return leaves the intent unchanged when it has no extras or no keys.
        val intent: Intent = activity.intent ?: return
        val extras = intent.extras ?: return
        val keys = extras.keySet() ?: return
        // Intents carrying Salesforce extras lose any non-hierarchical data URI
        val hasSalesforceExtra = keys.any { key ->
            key.startsWith("salesforce", ignoreCase = true)
        }
        if (!hasSalesforceExtra) return
        if (intent.data?.isHierarchical == true) return
        intent.data = null
    }

    override fun onActivityStopped(activity: Activity) {
        Timber.tag(LOGGER_TAG).d("onActivityStopped: %s", activity.localClassName)

        // An activity that stopped without being listed changes nothing, and no report follows
        // unless the list becomes empty.
        if (activities.isNotEmpty()) {
            for (i in activities.indices) {
                if (activities[i] == activity) {
                    activities.remove(activity)
                    break
                }
            }
            Timber.tag(LOGGER_TAG).d("onActivityStopped: %d", activities.size)

            // Both conditions must hold, so stops while another activity is still listed, or while
            // the user has no idCustomUser, send nothing.
            if (activities.isEmpty() && userProvider.currentUser().idCustomUser != null) {
                Timber.tag(LOGGER_TAG).d("Track app session: App Goes To Background")
                val token = preferencesProvider.getString(
                    key = "sharedPreferencesToken"
                )
                // Read before the launch: both are reset just below, while the call runs later.
                val fromBackground = if (sessionTracked) 1 else 0
                val start = sessionStart ?: Date()
                // A new scope is made for each report; a failure is only logged, not retried, and
                // the session is cleared regardless.
                CoroutineScope(Dispatchers.IO).launch {
                    try {
                        trackingService.authApi.trackAppSession(
                            deviceToken = token,
                            appVersion = "8.30.0",
                            deviceId = userProvider.currentUser().idCustomUser,
                            fromBackground = fromBackground,
                            systemName = "Android",
                            systemVersion = Build.VERSION.RELEASE,
                            manufacturer = Build.MANUFACTURER,
                            model = Build.MODEL,
                            idItem = userProvider.currentUser().userId.toInt(),
                            initSessionTsTimeInMillis = TimeUnit.MILLISECONDS.toSeconds(start.time),
                            endSessionTsTimeInMillis = TimeUnit.MILLISECONDS.toSeconds(Date().time)
                        )
                        Timber.tag(LOGGER_TAG).i("trackAppSession success")
                    } catch (e: Throwable) {
                        Timber.tag(LOGGER_TAG).e(e, "trackAppSession failure")
                    }
                }
                // Cleared here so that the next resume on an empty list records a fresh start.
                sessionStart = null
                // Once set this flag stays true, so fromBackground is 0 only for this instance's
                // first reported session.
                sessionTracked = true
            }
        }
    }

    companion object {
        private const val LOGGER_TAG = "LauncherUsersAndroid"
    }
}
