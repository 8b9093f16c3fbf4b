/*
 * Applies each emitted map of consent categories to the tracking SDKs, Branch, the context's
 * restricted data processing and the targeting service. Because it is a FlowCollector, each
 * emission goes through emit into applyConsents, which turns category values into on/off switches.
 * Whether the alert notice is shown decides which category controls AppsFlyer, Comscore and
 * Firebase. A category missing from the map counts as not granted.
 */
package app.launcher.consent

import ads.setRestrictedDataProcessing
import android.content.Context
import app.billing.TargetingService
import app.consent.onetrust.ConsentManager
import consent.onetrust.OptanonCategory
import io.branch.referral.Branch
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
    private val branch: Branch,
    private val comscoreTrackingLibrary: ComscoreTracking,
    private val facebookTrackingLibrary: FacebookTracking,
    private val firebaseTrackingLibrary: FirebaseTracking,
    private val context: Context,
    private val sfmcManager: TargetingService,
    private val consentManager: ConsentManager
) : FlowCollector<Map<OptanonCategory, Boolean>> {
    /**
     * The collecting coroutine suspends here until every update for this emission has run.
     */
    override suspend fun emit(value: Map<OptanonCategory, Boolean>) = applyConsents(value)

    /**
     * The flag is read once for the combined check, while each per-tracker choice below asks
     * consentManager again.
     */
    private suspend fun applyConsents(value: Map<OptanonCategory, Boolean>) {
        val shouldShowAlertNotice = consentManager.shouldShowAlertNotice()
        // Example: with the alert notice shown and the map {PERSONALISATION=true,
        // SOCIAL_MEDIA=true, TARGETING=false, ANALYTIC=true}, the list is [PERSONALISATION,
        // SOCIAL_MEDIA, TARGETING], so the result is false.
        val consentTargetingCategory = if (shouldShowAlertNotice) OptanonCategory.TARGETING else null

        // 'TRUE' only if every listed consent was granted.
        val isPrivacyConsentMode = listOf(
            OptanonCategory.PERSONALISATION,
            OptanonCategory.SOCIAL_MEDIA,
            consentTargetingCategory ?: OptanonCategory.ANALYTIC
        ).all { c -> value[c] == true }

        // With an alert notice the specific category decides, otherwise personalisation does.
        appsFlyerTrackingLibrary.changePrivacyConsent(
            consent = value[
                if (consentManager.shouldShowAlertNotice()) OptanonCategory.TARGETING else OptanonCategory.PERSONALISATION
            ] == true
        )

        // Tracking stays disabled unless TARGETING is explicitly true, so a missing key also
        // disables it.
        branch.disableTracking(value[OptanonCategory.TARGETING] != true)

        // Comscore follows the same category rule as AppsFlyer.
        comscoreTrackingLibrary.changePrivacyConsent(
            consent = value[
                if (consentManager.shouldShowAlertNotice()) OptanonCategory.TARGETING else OptanonCategory.PERSONALISATION
            ] == true
        )

        // Facebook gets the combined flag, so a single refused listed category turns it off.
        facebookTrackingLibrary.changePrivacyConsent(consent = isPrivacyConsentMode)

        // Under the alert notice Firebase follows ANALYTIC, not TARGETING.
        firebaseTrackingLibrary.changePrivacyConsent(
            consent = value[
                if (consentManager.shouldShowAlertNotice()) OptanonCategory.ANALYTIC else OptanonCategory.PERSONALISATION
            ] == true
        )

        // Restriction is active unless TARGETING is explicitly true.
        context.setRestrictedDataProcessing(isActive = value[OptanonCategory.TARGETING] != true)

        // A missing key becomes false, which matches the "== true" checks above.
        sfmcManager.setTargetingConsent(value[OptanonCategory.TARGETING] ?: false)
    }
}
