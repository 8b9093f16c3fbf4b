/*
 * Sets up consent handling at startup. When consent must be asked, it fetches consent info, then
 * starts a coroutine that initialises the marketing SDK once consents are ready and feeds every
 * consent change to a ConsentCollector. Otherwise it switches every tracker on directly.
 */
package app.launcher.consent

import ads.setRestrictedDataProcessing
import android.content.Context
import app.billing.TargetingService
import app.consent.onetrust.ConsentManager
import app.util.error.ShutdownException
import consent.onetrust.OptanonCategory
import io.branch.referral.Branch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import tracking.AppsFlyerTracking
import tracking.ComscoreTracking
import tracking.FacebookTracking
import tracking.FirebaseTracking

fun Context.initConsents(
    consentManager: ConsentManager,
    appsFlyerTrackingLibrary: AppsFlyerTracking,
    branch: Branch,
    comscoreTrackingLibrary: ComscoreTracking,
    facebookTrackingLibrary: FacebookTracking,
    firebaseTrackingLibrary: FirebaseTracking,
    askForConsent: Boolean,
    sfmcManager: TargetingService
) {
    // Without asking for consent, every tracker and the marketing SDK are enabled and data
    // processing is left unrestricted.
    if (askForConsent) {
        try {
            // If this throws ShutdownException, the function returns before launching anything, so
            // no tracker is configured and the marketing SDK is not initialised.
            consentManager.fetchConsentInfo()
        } catch (e: ShutdownException) {
            return
        }

        // GlobalScope ties the coroutine to no lifecycle, so collection runs for as long as the
        // consents flow keeps it suspended.
        GlobalScope.launch {
            // The marketing SDK starts once the consents are known, with the targeting one.
            launch {
                // Suspends until isReady emits true, and ignores earlier false values.
                consentManager.isReady.first { it }
                // Only the targeting consent at this moment is passed; later changes reach the
                // service through the collector.
                sfmcManager.init(applicationContext, consentManager.hasConsent(OptanonCategory.TARGETING))
            }
            // The inner launch runs concurrently, so collecting starts without waiting for
            // readiness.
            consentManager.consents.collect(
                ConsentCollector(
                    appsFlyerTrackingLibrary,
                    branch,
                    comscoreTrackingLibrary,
                    facebookTrackingLibrary,
                    firebaseTrackingLibrary,
                    this@initConsents,
                    sfmcManager,
                    consentManager
                )
            )
        }
    } else {
        appsFlyerTrackingLibrary.changePrivacyConsent(true)
        branch.disableTracking(false)
        comscoreTrackingLibrary.changePrivacyConsent(true)
        facebookTrackingLibrary.changePrivacyConsent(true)
        firebaseTrackingLibrary.changePrivacyConsent(true)
        applicationContext.setRestrictedDataProcessing(false)
        sfmcManager.init(applicationContext, true)
    }
}
