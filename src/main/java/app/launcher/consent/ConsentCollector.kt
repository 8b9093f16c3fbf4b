package app.launcher.consent

import ads.setRestrictedDataProcessing
import android.content.Context
import app.billing.TargetingService
import app.consent.onetrust.ConsentManager
import consent.onetrust.ConsentCategory
import deeplink.BranchTracking
import kotlinx.coroutines.flow.FlowCollector
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking

/**
 * Clase utilizada para procesar dinamicamente el cambio de los consentimientos del usuario
 */
class ConsentCollector(
    private val appsFlyerTrackingLibrary: AppsFlyerTracking,
    private val branch: BranchTracking,
    private val comscoreTrackingLibrary: ComscoreTracking,
    private val facebookTrackingLibrary: FacebookTracking,
    private val firebaseTrackingLibrary: FirebaseTracking,
    private val context: Context,
    private val sfmcManager: TargetingService,
    private val consentManager: ConsentManager
) : FlowCollector<Map<ConsentCategory, Boolean>> {
    /**
     * Each emitted map is applied in full; a category missing from the map counts as not granted.
     */
    override suspend fun emit(value: Map<ConsentCategory, Boolean>) = applyConsents(value)

    private suspend fun applyConsents(value: Map<ConsentCategory, Boolean>) {
        val shouldShowAlertNotice = consentManager.shouldShowAlertNotice()
        // With an alert notice, TARGETING replaces ANALYTIC in the Facebook check. For example,
        // alert on with PERSONALISATION=true, SOCIAL_MEDIA=true and TARGETING=false gives false.
        val consentTargetingCategory = if (shouldShowAlertNotice) ConsentCategory.TARGETING else null

        // 'TRUE' only if every listed consent was granted.
        val isPrivacyConsentMode = listOf(
            ConsentCategory.PERSONALISATION,
            ConsentCategory.SOCIAL_MEDIA,
            consentTargetingCategory ?: ConsentCategory.ANALYTIC
        ).all { c -> value[c] == true }

        // With an alert notice the specific category decides, otherwise personalisation does.
        appsFlyerTrackingLibrary.changePrivacyConsent(
            isTracking = value[
                if (consentManager.shouldShowAlertNotice()) ConsentCategory.TARGETING else ConsentCategory.PERSONALISATION
            ] == true
        )

        // Branch, restricted processing and the targeting service follow TARGETING alone, whether
        // or not an alert notice is shown.
        branch.disableTracking(value[ConsentCategory.TARGETING] != true)

        comscoreTrackingLibrary.changePrivacyConsent(
            isEnabled = value[
                if (consentManager.shouldShowAlertNotice()) ConsentCategory.TARGETING else ConsentCategory.PERSONALISATION
            ] == true
        )

        facebookTrackingLibrary.changePrivacyConsent(isTracking = isPrivacyConsentMode)

        // Firebase follows ANALYTIC with an alert notice and PERSONALISATION otherwise.
        firebaseTrackingLibrary.changePrivacyConsent(
            isFullPrivacy = value[
                if (consentManager.shouldShowAlertNotice()) ConsentCategory.ANALYTIC else ConsentCategory.PERSONALISATION
            ] == true
        )

        context.setRestrictedDataProcessing(isLimited = value[ConsentCategory.TARGETING] != true)

        sfmcManager.setTargetingConsent(value[ConsentCategory.TARGETING] ?: false)
    }
}
