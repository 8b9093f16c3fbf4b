package review.preferences

import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * The app-review prompt's state, kept in the preferences file [preferencesName] under the keys
 * the app's review module names (app/review/di/ReviewModule.kt): the sessions since the last
 * reset, the install or update date, the remind-me-later date, the last app version and the
 * user's choices. Read by review.repository.ReviewRepository for the prompt's use cases
 * (app/reviews/di/ReviewsModule.kt binds each use case to the method it calls).
 */
class PreferenceReviewDataSource(
    private val provider: PreferencesProvider,
    private val preferencesName: String,
    private val lazyIsEnabled: Lazy<Boolean>,
    private val numSessionsKey: String,
    private val lastAppVersionKey: String,
    private val installOrUpdateDateKey: String,
    private val dontReviewKey: String,
    private val internalReviewSentKey: String,
    private val remindMeLaterKey: String,
    private val reviewDoneKey: String,
    private val avoidShowOnCurrentVersionKey: String,
    private val userHasInteractedWithReviewsOnCurrentVersionKey: String,
    private val lazyReviewsInstallDateThreshold: Lazy<Int>,
    private val lazyReviewsRemindMeLaterThreshold: Lazy<Int>,
    private val lazyReviewsMinAppSessions: Lazy<Int>,
) {

    /** Set for the rest of the process once the prompt must not show again in this session. */
    private var preventedInThisSession = false

    private fun flag(key: String) = provider.getBoolean(preferencesName, key, false)
    private fun setFlag(key: String, value: Boolean) = provider.putBoolean(preferencesName, key, value)
    private fun daysSince(key: String): Long =
        TimeUnit.MILLISECONDS.toDays(Date().time - provider.getLong(preferencesName, key, 0L))

    /**
     * Whether the review layer opens now: the prompt is enabled, not done, declined, answered with
     * internal feedback or put off on this version or session, enough sessions have passed, and
     * the install (or update) and the last "remind me later" are old enough.
     */
    fun isPromptPending(): Boolean =
        lazyIsEnabled.value &&
            !preventedInThisSession &&
            !flag(reviewDoneKey) &&
            !flag(dontReviewKey) &&
            !flag(internalReviewSentKey) &&
            !flag(avoidShowOnCurrentVersionKey) &&
            provider.getInt(preferencesName, numSessionsKey, 0) >= lazyReviewsMinAppSessions.value &&
            daysSince(installOrUpdateDateKey) >= lazyReviewsInstallDateThreshold.value &&
            daysSince(remindMeLaterKey) >= lazyReviewsRemindMeLaterThreshold.value

    /** One more app session. */
    fun incrementLaunchCount() =
        provider.putInt(preferencesName, numSessionsKey, provider.getInt(preferencesName, numSessionsKey, 0) + 1)

    /** Whether the user interacted with the prompt on the current version. */
    fun isFirstLaunch(): Boolean = flag(userHasInteractedWithReviewsOnCurrentVersionKey)

    /** The install or update date, from which the prompt waits its threshold. */
    fun saveFirstLaunchDate(date: Long) = provider.putLong(preferencesName, installOrUpdateDateKey, date)

    fun saveAppVersion(appVersion: String) = provider.putString(preferencesName, lastAppVersionKey, appVersion)

    /** A new install: no version was recorded yet; [currentVersion] is recorded. */
    fun isVersionChanged(currentVersion: String): Boolean {
        val isNew = provider.getString(preferencesName, lastAppVersionKey) == null
        if (isNew) saveAppVersion(currentVersion)
        return isNew
    }

    /** An update: the recorded version differs from [currentVersion], which is recorded. */
    fun isVersionNewer(currentVersion: String): Boolean {
        val isNew = provider.getString(preferencesName, lastAppVersionKey) != currentVersion
        if (isNew) saveAppVersion(currentVersion)
        return isNew
    }

    /** The user sent internal feedback. */
    fun resetCounters() = setFlag(internalReviewSentKey, true)

    /** The user interacted with the prompt on the current version. */
    fun clearReviewData() = setFlag(userHasInteractedWithReviewsOnCurrentVersionKey, true)

    /** "Remind me later" was chosen at [date]. */
    fun saveLastPromptDate(date: Long) = provider.putLong(preferencesName, remindMeLaterKey, date)

    /** The prompt is not shown again on the current version. */
    fun markPromptDismissed() = setFlag(avoidShowOnCurrentVersionKey, true)

    /** The user rated the app in the store. */
    fun onReviewDismissed() = setFlag(reviewDoneKey, true)

    /** The prompt is not shown again in this session. */
    fun onReviewCompleted() {
        preventedInThisSession = true
    }

    /** Whether the user chose not to review. */
    fun isReviewCompleted(): Boolean = flag(dontReviewKey)

    /** Starts the prompt's logic over (new install or update): sessions, dates and per-version choices. */
    fun markReviewShown() {
        provider.putInt(preferencesName, numSessionsKey, 0)
        provider.putLong(preferencesName, remindMeLaterKey, 0L)
        setFlag(avoidShowOnCurrentVersionKey, false)
        setFlag(userHasInteractedWithReviewsOnCurrentVersionKey, false)
        setFlag(dontReviewKey, false)
        setFlag(internalReviewSentKey, false)
    }
}
