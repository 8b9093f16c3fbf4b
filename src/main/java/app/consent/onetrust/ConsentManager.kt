/*
 * Declares the consent operations the app depends on: fetching consent info, deciding whether to
 * show the banner or alert notice, opening consent UI, checking one category, and observing
 * consents, web view JavaScript and readiness as flows.
 */
package app.consent.onetrust

import androidx.fragment.app.FragmentActivity
import app.util.error.ShutdownException
import consent.onetrust.OptanonCategory
import kotlinx.coroutines.flow.Flow

interface ConsentManager {
    @Throws(ShutdownException::class)
    fun fetchConsentInfo()
    fun shouldShowAlertNotice(): Boolean
    fun shouldShowBanner(): Boolean
    fun showPreferenceCenter(activity: FragmentActivity)
    fun hasConsent(optanonCategory: OptanonCategory): Boolean
    fun showBanner(activity: FragmentActivity)

    val consents: Flow<Map<OptanonCategory, Boolean>>
    val javascript: Flow<String>
    val isReady: Flow<Boolean>
}
