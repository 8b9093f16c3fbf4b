/*
 * Forwards events to Firebase Analytics and turns collection on or off with consent.
 */
package tracking

import android.content.Context
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.android.extensions.toBundle
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import java.io.Serializable

class FirebaseTracking(
    context: Context,
    trackOnInit: Boolean
) : TrackingLibrary {

    private val lazyAnalytics = lazy {
        FirebaseAnalytics.getInstance(context)
    }
    val firebaseAnalytics: FirebaseAnalytics by lazyAnalytics

    init {
        // Calling this here reads firebaseAnalytics, so the lazy instance is created during
        // construction, not on first use.
        changePrivacyConsent(trackOnInit)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        firebaseAnalytics.setAnalyticsCollectionEnabled(consent)
    }

    override fun track(event: String, parameters: Map<String, Serializable>?) {
        // Spaces become underscores, so "Sign Up" is logged as "Sign_Up", because Firebase event
        // names accept no spaces.
        firebaseAnalytics.logEvent(
            event.replace(" ", "_"),
            parameters.toBundle()
        )
    }
}
