/*
 * Decides whether to show an update-app prompt by comparing the current version with a lazily read
 * recommended version and by reading click timestamps kept in preferences. Marking a click stores
 * the current time under the update or close key, and resetting removes both keys.
 * shouldShowUpdateAppLayer combines the version check with hasClickedButtons and
 * hasAchievedThreshold, which both read those same two keys. So after a click, the prompt shows
 * again only once the latest click is old enough. Every decision is logged under the
 * UpdateAppLayer tag.
 */
package app.updatealert

import app.cache.CacheDuration
import com.bravatec.android.lib.base.extensions.AppVersion
import com.bravatec.android.lib.base.extensions.compareVersionTo
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import kotlin.Lazy
import timber.log.Timber

/**
 * The Lazy recommended version is read on each check, not at construction; an empty value turns
 * the prompt off.
 */
class UpdateAppPolicyImpl(
    private val preferencesProvider: PreferencesProvider,
    private val preferencesName: String,
    private val updateRecommendationAlertVersion: Lazy<String>,
    private val userHasClickedOnUpdateAppAlertKey: String,
    private val userHasClickedOnCloseAppAlertKey: String
) : UpdateAppPolicy {

    /**
     * Example: if the comparison gives MINOR and a close click is stored, the result is true only
     * when hasAchievedThreshold holds. MINOR with no stored clicks gives true at once. Any other
     * comparison result, or an empty recommendation, gives false.
     */
    override fun shouldShowUpdateAppLayer(currentVersion: String): Boolean =
        if (updateRecommendationAlertVersion.value.isNotEmpty()) {
            val versionResult = currentVersion.compareVersionTo(updateRecommendationAlertVersion.value)
            if (versionResult == AppVersion.MINOR) {
                if (hasClickedButtons()) {
                    if (hasAchievedThreshold()) {
                        "Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & has achieved threshold. Show Update App Layer".logUpdateAppLayer()
                        true
                    } else {
                        "Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion), has clicked buttons & doesn't achieved threshold. Don't show Update App Layer".logUpdateAppLayer()
                        false
                    }
                } else {
                    "Current version is minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion) & doesn't clicked buttons. Show Update App Layer".logUpdateAppLayer()
                    true
                }
            } else {
                "Current version IS NOT minor (Current version: $currentVersion, recommended: $updateRecommendationAlertVersion). Don't show Update App Layer".logUpdateAppLayer()
                false
            }
        } else {
            "updateRecommendationAlertVersion is empty. Don't show Update App Layer".logUpdateAppLayer()
            false
        }

    override fun isAppInRecommendedVersion(currentVersion: String): Boolean =
        if (updateRecommendationAlertVersion.value.isNotEmpty()) {
            val versionResult = currentVersion.compareVersionTo(updateRecommendationAlertVersion.value)
            // EQUALS or MAJOR counts as being in the recommended version. An empty recommendation
            // also counts as in it, while shouldShowUpdateAppLayer returns false in that case.
            val result = versionResult == AppVersion.EQUALS || versionResult == AppVersion.MAJOR
            "isAppInRecommendedVersion: $result (Current version: $currentVersion, versionResult: $versionResult).".logUpdateAppLayer()
            result
        } else {
            "isAppInRecommendedVersion: true (Current version: $currentVersion & recommended is empty).".logUpdateAppLayer()
            true
        }

    override fun markUpdateAppAlertClicked() {
        // Wall-clock millis are stored so that hasAchievedThreshold can measure the time elapsed
        // since this click.
        val timestamp = System.currentTimeMillis()
        preferencesProvider.putLong(preferencesName, userHasClickedOnUpdateAppAlertKey, timestamp)
        "markUpdateClickedOnUpdateAppAlert: $timestamp".logUpdateAppLayer()
    }

    override fun markCloseAppAlertClicked() {
        val timestamp = System.currentTimeMillis()
        preferencesProvider.putLong(preferencesName, userHasClickedOnCloseAppAlertKey, timestamp)
        "markCloseClickedOnUpdateAppAlert: $timestamp".logUpdateAppLayer()
    }

    /**
     * Removing both keys makes hasClickedButtons false, so a MINOR version shows the prompt again
     * straight away.
     */
    override fun resetUpdateAppAlerts() {
        resetUpdateAppAlertClicked()
        resetCloseAppAlertClicked()
    }

    /**
     * Returns 0L when the key is absent, and 0L is read everywhere as never clicked.
     */
    fun getCloseClickedDate(): Long =
        preferencesProvider.getLong(
            preferencesName,
            userHasClickedOnCloseAppAlertKey,
            0L
        )

    fun getUpdateClickedDate(): Long =
        preferencesProvider.getLong(
            preferencesName,
            userHasClickedOnUpdateAppAlertKey,
            0L
        )

    fun hasAchievedThreshold(): Boolean {
        val closeClickedDate = getCloseClickedDate()
        val updateClickedDate = getUpdateClickedDate()
        // The later of the two clicks wins; an absent key reads 0L and so never beats a stored
        // one. Example: close at 1000, update at 5000 and now at 5000 + TEN_DAYS_MILLIS gives a
        // diff equal to the constant, so the result is true.
        val lastClickedDate = maxOf(closeClickedDate, updateClickedDate)
        val now = System.currentTimeMillis()
        val diff = now - lastClickedDate
        // If the clock has moved back past the stored time, diff is negative and the result is
        // false.
        val result = diff >= CacheDuration.TEN_DAYS_MILLIS

        "hasAchievedThreshold: $result. CurrentTime: $now, closeClickedDate: $closeClickedDate, updateClickedDate: $updateClickedDate, lastClicked: $lastClickedDate, Diff: $diff vs ${CacheDuration.TEN_DAYS_MILLIS}".logUpdateAppLayer()
        return result
    }

    /**
     * A stored timestamp of exactly 0L would count as not clicked.
     */
    fun hasClickedButtons(): Boolean =
        getCloseClickedDate() != 0L || getUpdateClickedDate() != 0L

    fun resetCloseAppAlertClicked() {
        preferencesProvider.remove(preferencesName, userHasClickedOnCloseAppAlertKey)
        "resetUserHasClickedOnCloseAppAlert".logUpdateAppLayer()
    }

    fun resetUpdateAppAlertClicked() {
        preferencesProvider.remove(preferencesName, userHasClickedOnUpdateAppAlertKey)
        "resetUserHasClickedOnUpdateAppAlert".logUpdateAppLayer()
    }
}

private fun String.logUpdateAppLayer() {
    Timber.tag("UpdateAppLayer").d(this)
}
