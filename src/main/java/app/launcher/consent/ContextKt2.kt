package app.launcher.consent

import ads.setRestrictedDataProcessing
import android.content.Context
import app.billing.TargetingService
import app.consent.onetrust.ConsentManager
import app.util.error.ShutdownException
import io.branch.referral.Branch
import kotlinx.coroutines.GlobalScope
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
    // Without asking for consent, every tracker is enabled and data processing is left
    // unrestricted.
    if (askForConsent) {
        try {
            consentManager.fetchConsentInfo()
        } catch (e: ShutdownException) {
            // A shutdown during the fetch ends setup here, so no collector is started.
            return
        }

        // Runs in GlobalScope, so collection is not cancelled with any screen and reapplies every
        // consent map the flow emits.
        GlobalScope.launch {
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
    }
}
