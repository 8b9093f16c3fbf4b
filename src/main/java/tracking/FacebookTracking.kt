/*
 * Sends events to the Facebook app events logger and maps consent onto the SDK's data processing
 * options.
 */
package tracking

import android.content.Context
import com.facebook.FacebookSdk
import com.bravatec.android.lib.android.extensions.toBundle
import com.bravatec.android.lib.tracking.model.TrackingLibrary
import com.facebook.appevents.AppEventsLogger
import java.io.Serializable

class FacebookTracking(
    context: Context,
    trackOnInit: Boolean
) : TrackingLibrary {

    private val lazyAnalytics = lazy { AppEventsLogger.newLogger(context) }
    val analytics: AppEventsLogger by lazyAnalytics

    init {
        // Applies the initial consent before any event is logged. The logger itself is created
        // only on the first track call.
        changePrivacyConsent(trackOnInit)
    }

    override fun changePrivacyConsent(consent: Boolean) {
        FacebookSdk.setDataProcessingOptions(
            if (consent) {
                // An empty array removes the limited data use option, while withdrawal sets LDU.
                emptyArray<String>()
            } else {
                arrayOf("LDU")
            }
        )
    }

    override fun track(event: String, parameters: Map<String, Serializable>?) {
        analytics.logEvent(event, parameters.toBundle())
    }
}
